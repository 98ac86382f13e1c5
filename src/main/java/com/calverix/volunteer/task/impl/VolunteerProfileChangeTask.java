/*
 * Changes one profile field on the server as a key and value pair, and keeps the returned
 * Volunteer for getVolunteer.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Volunteer;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class VolunteerProfileChangeTask extends GenericTask {

	private String mFunc;
	private String mKey;
	private String mValue;

	// Callback data
	private Volunteer volunteer;

	public VolunteerProfileChangeTask(String mKey, String mValue) {
		this.mKey = mKey;
		this.mValue = mValue;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		volunteer = App.getHttpServer().changeVolunteerProfile(mKey, mValue);

		// Only a non-null reply replaces the stored volunteer; a null reply keeps the old local
		// copy, yet the task still reports OK.
		if (volunteer != null) {
			App.writeVolunteer(volunteer);
		}
		return TaskResult.OK;
	}

	public Volunteer getVolunteer() {
		return volunteer;
	}

	@Override
	public Object[] getMsgs() {
		return new Object[] { mKey, mValue };
	}

}
