// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.io;

import java.util.List;

public class JsonEmbeddedException extends RuntimeException {
  private final int mCode;
  private final List<String> mDetails;

  public JsonEmbeddedException(int code, String message, List<String> details) {
    super(message);
    mCode = code;
    mDetails = details;
  }

  public int getCode() { return mCode; }

  public List<String> getDetails() { return mDetails; }
}
