/*
 * Keeps one server reply as its status code and raw body text, and parses that body into a JSON
 * object or array only when asked.
 */
package com.calverix.volunteer.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply from the server: the HTTP status and the body text.
 */
public class Response {

	private final int statusCode;
	private final String body;

	public Response(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}

	/**
	 * Parses again on each call. A body that is not a JSON object, such as an array, throws
	 * JSONException.
	 */
	public JSONObject asJSONObject() throws JSONException {
		return new JSONObject(body);
	}

	public JSONArray asJSONArray() throws JSONException {
		return new JSONArray(body);
	}
}
