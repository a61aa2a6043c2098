package com.torvarix.smarthome;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torvarix.smarthome";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 124;
  public static final String VERSION_NAME = "2.4.13";
  public static final String appToken = "YOUR_APP_TOKEN";
  public static final String appSecret = "YOUR_APP_SECRET";
}
