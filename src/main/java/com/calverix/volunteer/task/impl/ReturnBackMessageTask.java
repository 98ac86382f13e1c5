/*
 * Returns a message by id to the server with a point deduction and a status, and keeps the updated
 * Message the server sends back.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class ReturnBackMessageTask extends GenericTask {

	private long messageId;
	private int minusPoint;
	private String status;
	// Callback data
	private String msg;
	private Message message;

	public ReturnBackMessageTask(long messageId, int minusPoint, String status) {
		this.messageId = messageId;
		this.minusPoint = minusPoint;
		this.status = status;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		message = App.getHttpServer().returnBackMessageById(messageId,
				minusPoint, status);
		// OK whenever the call returns, even if the Message is null.
		return TaskResult.OK;
	}

	public Message getMessage() {
		return message;
	}

	@Override
	public Object[] getMsgs() {
		// Exposes only the id and point deduction; status is not included.
		return new Object[] { messageId, minusPoint };
	}

}
