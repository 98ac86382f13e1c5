/*
 * Fetches a string map of apply-level information from the HTTP server and stores it through the
 * setter, for the caller to read with getApplyTranslatorInfo after the task finishes.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

import java.util.Map;

public class CheckAgentEmpApplyLevel extends GenericTask {

	private Map<String, String> applyTranslatorInfo;

	@Override
	protected TaskResult _doInBackground() throws Exception {

		setApplyTranslatorInfo(App.getHttpServer().checkAgentEmpApplyLevel());

		// OK is returned whatever the map holds, including null or empty, so callers check its
		// contents themselves.
		return TaskResult.OK;
	}

	@Override
	public Object[] getMsgs() {

		// There are no request arguments to expose, so the array is empty.
		return new Object[] {};
	}

	public Map<String, String> getApplyTranslatorInfo() {
		return applyTranslatorInfo;
	}

	public void setApplyTranslatorInfo(Map<String, String> applyTranslatorInfo) {
		this.applyTranslatorInfo = applyTranslatorInfo;
	}

}
