/*
 * Sends the given text through the HTTP server on the worker thread, and turns the boolean reply
 * into OK or FAILED.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

/**
 * Sends a saved crash report to the server.
 */
public class SendClientMessageTask extends GenericTask {

	private String content;

	public SendClientMessageTask(String content) {
		this.content = content;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		return App.getHttpServer().sendClientMessage(content) ? TaskResult.OK
				: TaskResult.FAILED;
	}
}
