package com.bratanor.xst;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bratanor.xsthjy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hjyPrd";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0.1";
  // Fields from product flavor: hjyPrd
  public static final String FLAVOR_envi = "prd";
  public static final String FLAVOR_mode = "hjy";
}
