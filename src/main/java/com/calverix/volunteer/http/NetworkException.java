/*
 * Checked exception that carries only a message string, with no cause and no extra fields.
 */
package com.calverix.volunteer.http;

public class NetworkException extends Exception {
    private static final long serialVersionUID = -2163997882396308558L;

    public NetworkException(String msg) {
        super(msg);
    }

}
