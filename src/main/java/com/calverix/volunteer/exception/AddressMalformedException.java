/*
 * Checked exception that carries only the detail message handed to Exception.
 */
package com.calverix.volunteer.exception;

public class AddressMalformedException extends Exception {
	public AddressMalformedException(String detail) {
		super(detail);
	}
}
