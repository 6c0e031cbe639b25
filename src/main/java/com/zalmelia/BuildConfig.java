package com.zalmelia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.zalmelia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "MIMarket";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "6.12";
  // Fields from the variant
  public static final boolean isGuestMode = false;
  public static final String MICRO_SERVICE_URL = "http://prod.pay.backend.example";
  public static final String PIC_SERVICE = "http://prod.pic.backend.example";
  public static final String SERVICE_URL = "https://api.backend.example";
  public static final String WEBSOCKET_HOST = "ws://im.backend.example/websocket/cowboy";
  // Fields from the variant
  public static final boolean isMiniVersion = false;
}
