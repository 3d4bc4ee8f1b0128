package com.altero.pugpigbolt.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.maz.nashville1884";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "6.7";
  public static final int VERSION_CODE = 1721795220;
}
