/*
 * Checked exception holding just a message, which callers must either catch or declare.
 */
package com.calverix.volunteer.http;

public class ServerSideException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServerSideException(String msg) {
        super(msg);
    }
}
