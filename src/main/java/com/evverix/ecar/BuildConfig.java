package com.evverix.ecar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evverix.ruixue";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ruixue";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.5";
}
