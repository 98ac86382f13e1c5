package com.calverix.volunteer.exception;

/**
 * Checked exception; the detail text becomes its getMessage() value.
 */
public class AdressMalformedException extends Exception {
	public AdressMalformedException(String detail) {
		super(detail);
	}
}
