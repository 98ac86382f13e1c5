/*
 * Loads a volunteer by id from the HTTP server and, when that id matches the locally stored
 * volunteer's, writes the fresh copy back through App.writeVolunteer.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Volunteer;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class RetrieveVolunteerByIdTask extends GenericTask {
	private long id;

	// Callback data
	private Volunteer volunteer;
	private String msg;

	public RetrieveVolunteerByIdTask(long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		// A one-slot output array required by getVolunteerById; its contents are not read
		// afterwards.
		String[] prop = new String[1];
		volunteer = App.getHttpServer().getVolunteerById(id, prop);
		// Only the stored volunteer's own record is rewritten; loading anyone else leaves the
		// local copy untouched.
		if (id == App.readVolunteer().getId()) {
			App.writeVolunteer(volunteer);
		}
		return TaskResult.OK;
	}

	@Override
	public Object[] getMsgs() {
		return new Object[] { id };
	}

	public Volunteer getVolunteer() {
		return volunteer;
	}

}
