/*
 * Subclasses supply only _doInBackground, which the framework runs on a worker thread. The failure
 * message is stored there and read by the listener once onPostExecute runs on the main thread.
 * Each lifecycle callback is forwarded to the optional TaskListener. As an Observer, a task
 * cancels itself when notified with TaskManager.CANCEL_ALL.
 */
package com.calverix.volunteer.task;

import android.os.AsyncTask;
import android.util.Log;

import com.calverix.volunteer.App;
import com.calverix.volunteer.http.NetworkException;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the background tasks: runs _doInBackground off the main thread, turns an exception into
 * FAILED (IO_ERROR for a network failure) with its message in getMsg, and reports to its listener.
 */
public abstract class GenericTask extends
		AsyncTask<TaskParams, Object, TaskResult> implements Observer {
	private static final String TAG = "volunteer.GenericTask";

	private TaskListener mListener = null;
	private String mMsg = null;
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	private App mApp;

	public GenericTask() {
	}

	public GenericTask(App app) {
		mApp = app;
	}

	public App getApp() {
		return mApp;
	}

	protected abstract TaskResult _doInBackground() throws Exception;

	public void setListener(TaskListener taskListener) {
		mListener = taskListener;
	}

	public TaskListener getListener() {
		return mListener;
	}

	public String getMsg() {
		return mMsg;
	}

	/**
	 * Empty by default. Subclasses override it to expose the inputs they were built with.
	 */
	public Object[] getMsgs() {
		return new Object[0];
	}

	public void doPublishProgress(Object... values) {
		super.publishProgress(values);
	}

	/**
	 * The params given to execute are ignored. Subclasses carry their inputs in fields set by
	 * their constructors.
	 */
	@Override
	protected TaskResult doInBackground(TaskParams... params) {
		try {
			return _doInBackground();
		} catch (NetworkException e) {
			Log.e(TAG, "network", e);
			mMsg = e.getMessage();
			return TaskResult.IO_ERROR;
		} catch (Exception e) {
			Log.e(TAG, "task", e);
			mMsg = e.getMessage();
			return TaskResult.FAILED;
		}
	}

	/**
	 * Called by AsyncTask instead of onPostExecute after cancel, so a listener gets one of the
	 * two, not both.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mListener != null) {
			mListener.onCancelled(this);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		if (mListener != null) {
			mListener.onPostExecute(this, result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Reaches the listener only if setListener ran before execute.
		if (mListener != null) {
			mListener.onPreExecute(this);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// Only the first published value is passed on: doPublishProgress(a, b) delivers a alone,
		// and a call with no values delivers nothing.
		if (mListener != null && values != null && values.length > 0) {
			mListener.onProgressUpdate(this, values[0]);
		}
	}

	public void update(Observable o, Object arg) {
		if (TaskManager.CANCEL_ALL.equals(arg)) {
			// Any other argument is ignored. cancel(true) may interrupt the worker thread.
			cancel(true);
		}
	}
}
