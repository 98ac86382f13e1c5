/*
 * Loads the untranslated messages from the HTTP server into messageList, read after the run via
 * getMessageList; it is null until then, and the result is OK whenever the call does not throw.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

import java.util.List;

public class UntranslatedMessageListTask extends GenericTask {

	private List<Message> messageList;

	public List<Message> getMessageList() {
		return messageList;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		messageList = App.getHttpServer().getUntranslatedMessages();
		return TaskResult.OK;
	}

}
