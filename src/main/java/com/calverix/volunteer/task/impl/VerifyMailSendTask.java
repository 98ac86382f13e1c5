/*
 * Asks the HTTP server to send a verification mail.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class VerifyMailSendTask extends GenericTask {

	@Override
	protected TaskResult _doInBackground() throws Exception {
		boolean result = App.getHttpServer().volunteerVerifyMailSend();

		// A false reply is turned into an exception, so failure never appears as a TaskResult.
		if (!result) {
			throw new Exception("failed.");
		}
		return TaskResult.OK;
	}
}
