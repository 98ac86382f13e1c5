package com.calverix.volunteer.utils;

/**
 * The span between two times in milliseconds.
 */
public class TimeSpan {
	private long from;
	private long to;

	public void set(long from, long to) {
		this.from = from;
		this.to = to;
	}

	public long size() {
		return to - from;
	}
}
