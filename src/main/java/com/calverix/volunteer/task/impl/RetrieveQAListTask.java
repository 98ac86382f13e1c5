/*
 * Loads the question list from the HTTP server for getQAList, returning OK whenever the call does
 * not throw; the list stays null until then.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Question;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

import java.util.List;

public class RetrieveQAListTask extends GenericTask {

	private String msg;
	private List<Question> mQAList;

	@Override
	protected TaskResult _doInBackground() throws Exception {
		mQAList = App.getHttpServer().retrieveQAList();

		return TaskResult.OK;
	}

	@Override
	public String getMsg() {
		return msg;
	}

	public List<Question> getQAList() {
		return mQAList;
	}

}
