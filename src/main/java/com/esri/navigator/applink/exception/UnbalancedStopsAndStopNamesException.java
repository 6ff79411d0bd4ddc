/*
 * Checked exception for a request whose stop names and stops differ in count; it always carries
 * the same fixed message.
 */
package com.esri.navigator.applink.exception;

public class UnbalancedStopsAndStopNamesException extends Exception {

  private static final String DEFAULT_MESSAGE = "The number of stop names does not match the number of stops";

  public UnbalancedStopsAndStopNamesException() {

    super(DEFAULT_MESSAGE);
  }
}
