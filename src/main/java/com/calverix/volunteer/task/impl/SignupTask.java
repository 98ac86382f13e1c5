/*
 * Registers a new volunteer with email, password, name, two languages with a self-introduction in
 * each, and a numeric user id. The returned Volunteer is stored locally through App.writeVolunteer
 * and kept for getVolunteer.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Volunteer;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class SignupTask extends GenericTask {
	private String email;
	private String fullname;
	private String lang1;
	private String lang2;
	private String selfIntroductionLang1;
	private String selfIntroductionLang2;
	private String password;
	private long t_user_id;

	// Callback data
	private Volunteer volunteer;
	private String msg;

	public SignupTask(String email, String fullname, String lang1,
			String lang2, String selfIntroductionLang1,
			String selfIntroductionLang2, String password, long t_user_id) {
		this.email = email;
		this.fullname = fullname;
		this.lang1 = lang1;
		this.lang2 = lang2;
		this.selfIntroductionLang1 = selfIntroductionLang1;
		this.selfIntroductionLang2 = selfIntroductionLang2;
		this.password = password;
		this.t_user_id = t_user_id;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		// Argument order differs from the constructor: password comes second, right after email,
		// and t_user_id is sent as a decimal string, e.g. 42 becomes "42".
		volunteer = App.getHttpServer().volunteerSignup(email, password,
				fullname, lang1, lang2, selfIntroductionLang1,
				selfIntroductionLang2, String.valueOf(t_user_id));
		// Written before OK is returned, so the new volunteer is already stored by the time the
		// task reports success.
		App.writeVolunteer(volunteer);
		return TaskResult.OK;
	}

	@Override
	public Object[] getMsgs() {
		// Lists the inputs in server-call order, leaving out t_user_id.
		return new Object[] { email, password, fullname, lang1, lang2,selfIntroductionLang1,selfIntroductionLang2 };
	}

	public Volunteer getVolunteer() {
		return volunteer;
	}

}
