/*
 * Background task that fetches one conversation by id from the app's HTTP server and keeps it for
 * the listener to read once the task finishes.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Conversation;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class RetrieveConversationByIdTask extends GenericTask {
	private String msg;
	private Conversation conversation;
	private long id;

	public RetrieveConversationByIdTask(App app, long id) {
		super(app);
		this.id = id;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		// The result is stored in a field, so getConversation returns null until this has run.
		conversation = getApp().getHttpQavServer().retrieveConversation(id);
		return TaskResult.OK;
	}

	public long getId() {
		return id;
	}

	@Override
	public Object[] getMsgs() {
		// The id is the only message argument.
		return new Object[] { id };
	}

	public Conversation getConversation() {
		return conversation;
	}

}
