/*
 * Tells the HTTP server to give up the message with the given id, sending a memo with it, and
 * keeps the server's boolean reply for getGiveupMessage.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class GiveupMessageTask extends GenericTask {

	private long messageId;
	private String giveupMemo;
	// Callback data
	private boolean giveupMessage;

	public GiveupMessageTask(long messageId, String giveupMemo) {
		this.messageId = messageId;
		this.giveupMemo = giveupMemo;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		giveupMessage = App.getHttpServer().giveupMessage(messageId, giveupMemo);
		// A false reply still yields OK, so callers read getGiveupMessage to learn the server's
		// answer.
		return TaskResult.OK;
	}

	public boolean getGiveupMessage() {
		return giveupMessage;
	}

	@Override
	public Object[] getMsgs() {
		return new Object[] { messageId, giveupMemo };
	}

}
