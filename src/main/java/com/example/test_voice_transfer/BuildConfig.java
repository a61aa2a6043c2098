package com.example.test_voice_transfer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.test_voice_transfer";
  @Deprecated
  public static final String PACKAGE_NAME = "com.example.test_voice_transfer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
