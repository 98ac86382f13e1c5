package com.calverix.volunteer.task;

/**
 * TaskListener whose callbacks do nothing, so a listener overrides only those it needs.
 */
public abstract class TaskAdapter implements TaskListener {

	public void onCancelled(GenericTask task) {
	}

	public void onPostExecute(GenericTask task, TaskResult result) {
	}

	public void onPreExecute(GenericTask task) {
	}

	public void onProgressUpdate(GenericTask task, Object param) {
	}
}
