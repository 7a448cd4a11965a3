package com.u1.prank.school.monkey;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.u1.prank.school.monkey";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20003;
  public static final String VERSION_NAME = "1.0.3";
}
