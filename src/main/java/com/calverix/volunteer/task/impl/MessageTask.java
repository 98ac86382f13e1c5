/*
 * Loads one message by id from the HTTP server, reporting FAILED when no message comes back and OK
 * otherwise.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class MessageTask extends GenericTask {

	private long messageId;

	// Callback data
	private Message message = null;

	public MessageTask(long messageId) {
		this.messageId = messageId;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {

		setMessage(App.getHttpServer().getMessageById(messageId));
		// Reads back through the getter, so the result reflects the value just stored; a null
		// reply gives FAILED.
		return getMessage() == null ? TaskResult.FAILED : TaskResult.OK;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}
}
