package com.melmebex.hospitalads;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melmebex.hospitalads";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.1";
  public static final String GATEWAY_URL = "http://monitor.example:8081/monitor/gateway.do";
  public static final String BASE_URL = "https://ads.example/";
  public static final boolean LOGGING_ENABLED = true;
  public static final String ENVIRONMENT = "ONLINE";
}
