/*
 * Broadcasts one cancel signal to every task added as an observer.
 */
package com.calverix.volunteer.task;

import java.util.Observable;
import java.util.Observer;

public class TaskManager extends Observable {
	public final static Integer CANCEL_ALL = 1;

	protected final String TAG = "TaskManager";

	public void addTask(Observer task) {
		super.addObserver(task);
	}

	public void cancelAll() {
		// Observable only delivers notifications after setChanged, so without this call no
		// observer receives CANCEL_ALL.
		setChanged();
		notifyObservers(CANCEL_ALL);
	}
}
