/*
 * Requests a password reset for one email address on the worker thread, and maps a false reply to
 * FAILED. getMsgs exposes the address to readers of the task.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

/**
 * Asks the server to mail a new password to the address.
 */
public class FindPasswordTask extends GenericTask {

	private String email;

	public FindPasswordTask(String email) {
		this.email = email;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		return App.getHttpServer().findPassword(email) ? TaskResult.OK
				: TaskResult.FAILED;
	}

	@Override
	public Object[] getMsgs() {
		return new Object[] { email };
	}
}
