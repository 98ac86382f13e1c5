/*
 * Queries checkApplyTranslator for the given apply_id and keeps the boolean reply for
 * getApplyTranslator.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class CheckApplyTranslatorTask extends GenericTask {

	private long apply_id;
	// Callback data
	private boolean apply_translator;

	public CheckApplyTranslatorTask(long apply_id) {
		this.apply_id = apply_id;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		apply_translator = App.getHttpServer().checkApplyTranslator(apply_id);
		return TaskResult.OK;
	}

	@Override
	public Object[] getMsgs() {
		// Returns the result flag rather than the request id; before the run completes it holds
		// the default false.
		return new Object[] { apply_translator };
	}

	public boolean getApplyTranslator() {
		return apply_translator;
	}

}
