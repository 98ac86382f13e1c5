/*
 * Sends an apply-level request to the HTTP server; the result is OK whenever the call returns
 * without throwing.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class ApplyLevelTask extends GenericTask {

	private String msg;

	@Override
	protected TaskResult _doInBackground() throws Exception {
		App.getHttpServer().agentEmpApplyLevel();
		return TaskResult.OK;
	}

	@Override
	public String getMsg() {
		return msg;
	}
}
