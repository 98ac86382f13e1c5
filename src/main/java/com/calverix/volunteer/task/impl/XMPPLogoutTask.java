/*
 * Logs out of the XMPP connection held by App.mSmack on the worker thread, and maps the boolean it
 * returns to OK or FAILED.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class XMPPLogoutTask extends GenericTask {

	@Override
	protected TaskResult _doInBackground() throws Exception {
		return App.mSmack.logout() ? TaskResult.OK : TaskResult.FAILED;
	}
}
