package com.amazon.listrenderer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.amazon.listrenderer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "GloriaListRenderer-1.0.204466.0";

  public static final boolean ENABLE_INTERACTIVE_TESTING = true;
}
