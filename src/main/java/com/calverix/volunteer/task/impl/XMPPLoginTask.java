/*
 * Logs the given account into the XMPP connection held by App.mSmack on the worker thread. It
 * posts OnlineEvent on App.mBus only after that login succeeds, and a false login returns FAILED
 * without posting.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.event.OnlineEvent;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class XMPPLoginTask extends GenericTask {
	private final String account;
	private final String password;

	public XMPPLoginTask(String account, String password) {
		this.account = account;
		this.password = password;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		// An exception from login goes through GenericTask's handling instead, and no event is
		// posted.
		if (!App.mSmack.login(account, password)) {
			return TaskResult.FAILED;
		}
		// The counterpart of the OfflineEvent that VolunteerSmackImpl.logout posts.
		App.mBus.post(new OnlineEvent());
		return TaskResult.OK;
	}
}
