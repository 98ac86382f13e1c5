/*
 * Loads income records from the HTTP server as a list of string maps, read after the run through
 * getMyIncomeList.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

import java.util.List;
import java.util.Map;

public class RetrieveMyIncomeTask extends GenericTask {

	private List<Map<String, String>> myIncomeList;

	@Override
	protected TaskResult _doInBackground() throws Exception {
		// Null until the run completes; OK whenever the call does not throw.
		myIncomeList = App.getHttpServer().retrieveMyIncomeList();

		return TaskResult.OK;
	}

	public List<Map<String, String>> getMyIncomeList() {
		return myIncomeList;
	}
}
