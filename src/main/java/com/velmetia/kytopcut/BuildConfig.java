package com.velmetia.kytopcut;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velmetia.kytopcut";
  public static final String BUILD_TYPE = "release";
  // Field from product flavor: VV
  public static final String FLAVOR = "VV";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "V1.0.1";
}
