package com.alex.e;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.alex.e";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "abiall";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "3.2.0";
}
