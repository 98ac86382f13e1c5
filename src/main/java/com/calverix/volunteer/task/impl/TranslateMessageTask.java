/*
 * Submits translated content for the message with the given id and keeps the Message the server
 * returns, readable through getMessage.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class TranslateMessageTask extends GenericTask {

	private long messageId;
	private String toContent;
	// Callback data
	private String msg;
	private Message message;

	public TranslateMessageTask(long messageId, String toContent) {
		this.messageId = messageId;
		this.toContent = toContent;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		message = App.getHttpServer().translateMessage(messageId, toContent);
		// OK whenever the call returns, even with a null message, so callers null-check
		// getMessage.
		return TaskResult.OK;
	}

	public Message getMessage() {
		return message;
	}

	@Override
	public Object[] getMsgs() {
		return new Object[] { messageId, toContent };
	}

}
