package com.calverix.volunteer;

/**
 * Permission name constants; each value must equal the platform's declared permission string.
 */
public final class Manifest {
  public static final class permission {
    public static final String DEVICE_POWER = "android.permission.DEVICE_POWER";
    /** Held only by this app (signature level): the app's own broadcasts need it to be received. */
    public static final String BROADCAST = "com.calverix.volunteer.permission.BROADCAST";
  }
}
