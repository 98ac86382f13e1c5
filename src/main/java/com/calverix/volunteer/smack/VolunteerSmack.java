/*
 * Interface for an XMPP session that logs in, reports authentication, logs out and gives the user.
 */
package com.calverix.volunteer.smack;

public interface VolunteerSmack {

    boolean login(String account, String password) throws Exception;

    boolean isAuthenticated();

    boolean logout();

    public String getUser();
}
