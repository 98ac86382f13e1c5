/*
 * Loads the announcement list from the HTTP server into a static field.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Announcement;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

import java.util.List;

public class RetrieveAnnouncementTask extends GenericTask {

	private String msg;
	/**
	 * Static, so the list is shared by every instance and stays readable after the task is gone;
	 * each run replaces it for all readers.
	 */
	public static List<Announcement> mAnnouncementList;

	@Override
	protected TaskResult _doInBackground() throws Exception {

		mAnnouncementList = App.getHttpServer().retrieveAnnouncementList();

		return TaskResult.OK;
	}

	public List<Announcement> getAnnouncementList() {
		return mAnnouncementList;
	}

	@Override
	public String getMsg() {
		return msg;
	}

}
