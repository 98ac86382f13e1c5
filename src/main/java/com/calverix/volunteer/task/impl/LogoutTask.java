package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.utils.ServerUtilities;

/**
 * Tells the server that the volunteer logs out, so it stops pushing requests to them.
 */
public class LogoutTask extends GenericTask {

	@Override
	protected TaskResult _doInBackground() throws Exception {
		App.getHttpServer().logout();
		ServerUtilities.TIM_ONLINE_STATUS = false;
		return TaskResult.OK;
	}
}
