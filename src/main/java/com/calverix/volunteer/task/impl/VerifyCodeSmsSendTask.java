/*
 * Asks the HTTP server to send a verification code by SMS for the given email, with OK whenever
 * the call does not throw.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class VerifyCodeSmsSendTask extends GenericTask {
	private String email;

	// Callback data
	private String msg;

	public VerifyCodeSmsSendTask(String email) {
		this.email = email;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		App.getHttpServer().volunteerVerifyCodeSmsSend(email);
		return TaskResult.OK;
	}

	@Override
	public String getMsg() {
		return msg;
	}
}
