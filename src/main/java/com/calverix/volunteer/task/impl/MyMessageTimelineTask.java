/*
 * Fetches a message timeline for a date range, last update time and message type. A two-slot
 * countArray is passed into the server call alongside the request, and the returned message list
 * plus that array are read back after the run through the getters.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

import java.util.List;

public class MyMessageTimelineTask extends GenericTask {

	private String month;
	private String begin_date;
	private String end_date;
	private String last_update_date;
	private int message_type;
	// Callback data
	List<Message> messageList;
	/**
	 * Allocated with two null slots and passed by reference, so anything the server call writes
	 * into it is visible through getCountArray and getMsgs.
	 */
	String[] countArray = new String[2];

	public MyMessageTimelineTask(int message_type, String begin_date,
			String end_date, String last_update_date) {
		this.begin_date = begin_date;
		this.end_date = end_date;
		this.last_update_date = last_update_date;
		this.message_type = message_type;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		messageList = App.getHttpServer().getMyMessageTimeline(month,
				begin_date, end_date, last_update_date, message_type,
				countArray);

		return TaskResult.OK;
	}

	public List<Message> getMessageList() {
		return messageList;
	}

	public String[] getCountArray() {
		return countArray;
	}

	@Override
	public Object[] getMsgs() {
		// Returns the shared countArray reference itself, not a copy.
		return new Object[] { month, last_update_date, message_type,
				countArray };
	}

}
