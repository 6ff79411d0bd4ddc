package com.esri.explorer;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.esri.explorer";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
