package com;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sportasy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sportasyliveDev";
  public static final int VERSION_CODE = 67;
  public static final String VERSION_NAME = "1.6.7";
  // Fields from product flavor: sportasylive
  public static final String FLAVOR_server = "sportasylive";
  // Fields from product flavor: dev
  public static final String FLAVOR_client = "dev";
}
