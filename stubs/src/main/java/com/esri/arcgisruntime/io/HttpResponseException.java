// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.io;

import java.io.IOException;

public class HttpResponseException extends IOException {
  private final int mStatusCode;

  public HttpResponseException(int statusCode, String message) {
    super(message);
    mStatusCode = statusCode;
  }

  public int getStatusCode() { return mStatusCode; }

  public int getCode() { return mStatusCode; }
}
