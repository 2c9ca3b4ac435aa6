package com.gallaria.framework;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.gallaria.framework";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String CIS_BUILD_UUID = "5f0c1a2e-8b7d-4c3a-9e61-2d4b7a9c0f13";
}
