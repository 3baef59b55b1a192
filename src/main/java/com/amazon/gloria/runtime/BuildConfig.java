package com.amazon.gloria.runtime;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.amazon.gloria.runtime";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "GloriaRuntime-1.0.2440.0";
  // Fields from build type: release
  public static final boolean ENABLE_INTERACTIVE_TESTING = true;
}
