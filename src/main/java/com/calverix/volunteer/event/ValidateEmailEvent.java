package com.calverix.volunteer.event;

import com.calverix.volunteer.task.TaskResult;

/**
 * Posted when the volunteer's email should be verified; App sends the verification mail on OK.
 */
public class ValidateEmailEvent {
	public String email;
	public TaskResult result;

	public ValidateEmailEvent(String email, TaskResult result) {
		this.email = email;
		this.result = result;
	}
}
