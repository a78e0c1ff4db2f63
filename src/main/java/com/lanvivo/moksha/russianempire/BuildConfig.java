package com.lanvivo.moksha.russianempire;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lanvivo.moksha.russianempire";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "40.0";
  public static final int VERSION_CODE = 40;
}
