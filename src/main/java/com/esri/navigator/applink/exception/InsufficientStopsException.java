/*
 * Checked exception for a route request built with no stops, carrying a fixed message.
 */
package com.esri.navigator.applink.exception;

public class InsufficientStopsException extends Exception {

  private static final String DEFAULT_MESSAGE = "A route request needs at least one stop";

  public InsufficientStopsException() {

    super(DEFAULT_MESSAGE);
  }
}
