package com.calverix.volunteer.task;

import java.util.HashMap;

/**
 * Named parameters handed to a GenericTask's execute.
 */
public class TaskParams {

	private HashMap<String, Object> params = new HashMap<String, Object>();

	public Object get(String key) {
		return params.get(key);
	}

	public void put(String key, Object value) {
		params.put(key, value);
	}
}
