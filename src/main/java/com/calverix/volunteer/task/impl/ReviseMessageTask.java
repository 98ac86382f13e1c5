package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class ReviseMessageTask extends GenericTask {

	/**
	 * Held as a String, unlike the long ids in the other tasks, and passed to reviseMessageSubmit
	 * in that form.
	 */
	private String messageId;
	private String content;
	// Callback data
	private String msg;
	private Message message;

	public ReviseMessageTask(String messageId, String content) {
		this.messageId = messageId;
		this.content = content;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {

		// OK regardless of the returned message; callers check getMessage for null.
		message = App.getHttpServer().reviseMessageSubmit(messageId, content);

		return TaskResult.OK;
	}

	public Message getMessage() {
		return message;
	}

	@Override
	public Object[] getMsgs() {
		return new Object[] { messageId, content };
	}

}
