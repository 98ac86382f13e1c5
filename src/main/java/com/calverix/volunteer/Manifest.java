package com.calverix.volunteer;

/**
 * Permission name constants; each value must equal the platform's declared permission string.
 */
public final class Manifest {
  public static final class permission {
    public static final String DEVICE_POWER = "android.permission.DEVICE_POWER";
  }
}
