/*
 * Sends one question through the HTTP server on the worker thread, and maps a false reply to
 * FAILED. getMsgs exposes the question text to readers of the task.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

/**
 * Sends a question for the service to answer.
 */
public class AddQuestionTask extends GenericTask {

	private String question;

	public AddQuestionTask(String question) {
		this.question = question;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		return App.getHttpServer().addQuestion(question) ? TaskResult.OK
				: TaskResult.FAILED;
	}

	@Override
	public Object[] getMsgs() {
		return new Object[] { question };
	}
}
