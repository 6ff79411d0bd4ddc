// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime;

public final class ArcGISRuntimeEnvironment {
  private static String sLicense;

  private ArcGISRuntimeEnvironment() {
  }

  public static void setLicense(String license) { sLicense = license; }

  public static String getLicense() { return sLicense; }
}
