/*
 * Asks the HTTP server to acquire one message by id for a push duration, and keeps the returned
 * Message for the caller to read after the task completes.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class AcquireMessageTask extends GenericTask {

	private long messageId;
	private int push_during_second;
	// Callback data
	private Message message;

	public AcquireMessageTask(long messageId, int push_during_second) {
		this.messageId = messageId;
		this.push_during_second = push_during_second;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		message = App.getHttpServer().acquireMessageById(messageId,
				push_during_second);
		// A null reply is reported as FAILED instead of OK, so getMessage is non-null whenever the
		// result is OK.
		return message == null ? TaskResult.FAILED : TaskResult.OK;
	}

	public Message getMessage() {
		return message;
	}

	@Override
	public Object[] getMsgs() {
		// Exposes the request arguments, not the acquired message.
		return new Object[] { messageId, push_during_second };
	}

}
