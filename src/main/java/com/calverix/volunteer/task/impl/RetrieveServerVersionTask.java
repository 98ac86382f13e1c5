package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

/**
 * Checks the server version and stores the server info it names (URLs, version, deductions).
 */
public class RetrieveServerVersionTask extends GenericTask {

	@Override
	protected TaskResult _doInBackground() throws Exception {
		App.writeServerAppInfo(App.getHttpServer().ver());
		return TaskResult.OK;
	}
}
