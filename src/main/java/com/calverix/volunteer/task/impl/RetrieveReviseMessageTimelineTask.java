/*
 * Loads the revise message timeline from the HTTP server and keeps it for getMessageList; the
 * result is OK whenever the call does not throw, and the list is null until then.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

import java.util.List;

public class RetrieveReviseMessageTimelineTask extends GenericTask {

	private List<Message> messageList;

	@Override
	protected TaskResult _doInBackground() throws Exception {
		messageList = App.getHttpServer().getReviseMessageTimeline();

		return TaskResult.OK;
	}

	public List<Message> getMessageList() {
		return messageList;
	}

}
