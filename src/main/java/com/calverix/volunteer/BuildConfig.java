package com.calverix.volunteer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calverix.volunteer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tttalk";
  public static final int VERSION_CODE = 2015052918;
  public static final String VERSION_NAME = "1.6.24";
  public static final boolean LOG_DEBUG = false;
}
