/*
 * Fetches the message list that precedes one message id on the worker thread and keeps it in
 * messageList for the caller to read once the task finishes.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

import java.util.List;

/**
 * Loads the customer's earlier messages before the given one.
 */
public class MessageHistoryTask extends GenericTask {

	private long messageId;
	// Callback data
	private List<Message> messageList;

	public MessageHistoryTask(long messageId) {
		this.messageId = messageId;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		messageList = App.getHttpServer().getMessageHistory(messageId);
		return TaskResult.OK;
	}

	/**
	 * Null until _doInBackground succeeds, so read it only from onPostExecute with result OK.
	 */
	public List<Message> getMessageList() {
		return messageList;
	}

	@Override
	public Object[] getMsgs() {
		// The id is boxed as a Long.
		return new Object[] { messageId };
	}
}
