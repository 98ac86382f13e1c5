/*
 * Loads the list of AgentStore entries from the HTTP server for getStoreList; the result is OK
 * whenever the call does not throw.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.AgentStore;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

import java.util.List;

public class GetStoreListTask extends GenericTask {

	private String msg;
	private List<AgentStore> storeList;

	@Override
	protected TaskResult _doInBackground() throws Exception {

		// Stored as returned, and null until the run completes.
		storeList = App.getHttpServer().getAgentStoreList();

		return TaskResult.OK;
	}

	@Override
	public String getMsg() {
		return msg;
	}

	public List<AgentStore> getStoreList() {
		return storeList;
	}

}
