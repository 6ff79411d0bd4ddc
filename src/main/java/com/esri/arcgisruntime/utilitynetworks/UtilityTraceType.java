package com.esri.arcgisruntime.utilitynetworks;

/**
 * The type of utility trace to run.
 */
public enum UtilityTraceType {

  /**
   * Trace to find connectivity.
   */
  CONNECTED,

  /**
   * Trace to find a subnetwork.
   */
  SUBNETWORK,

  /**
   * Upstream trace.
   */
  UPSTREAM,

  /**
   * Downstream trace.
   */
  DOWNSTREAM

}
