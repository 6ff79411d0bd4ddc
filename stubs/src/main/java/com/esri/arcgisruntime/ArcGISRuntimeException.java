// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime;

public class ArcGISRuntimeException extends RuntimeException {
  public enum ErrorDomain { UNKNOWN, ARCGIS_RUNTIME, ARCGIS_SERVER }

  private final int mErrorCode;
  private final ErrorDomain mErrorDomain;
  private final String mAdditionalMessage;

  public ArcGISRuntimeException(int errorCode, ErrorDomain errorDomain, String message, String additionalMessage, Throwable cause) {
    super(message, cause);
    mErrorCode = errorCode;
    mErrorDomain = errorDomain;
    mAdditionalMessage = additionalMessage;
  }

  public ArcGISRuntimeException(int errorCode, String message, Throwable cause) {
    this(errorCode, ErrorDomain.ARCGIS_RUNTIME, message, null, cause);
  }

  public static ArcGISRuntimeException from(Throwable t) {
    if (t instanceof ArcGISRuntimeException) return (ArcGISRuntimeException) t;
    if (t instanceof java.util.concurrent.ExecutionException && t.getCause() != null) return from(t.getCause());
    if (t instanceof com.esri.arcgisruntime.io.JsonEmbeddedException) {
      int code = ((com.esri.arcgisruntime.io.JsonEmbeddedException) t).getCode();
      return new ArcGISRuntimeException(code, ErrorDomain.ARCGIS_SERVER, t.getMessage(), null, t);
    }
    if (t instanceof java.io.IOException) return new ArcGISRuntimeException(2, "Network error", t);
    return new ArcGISRuntimeException(1, t != null ? String.valueOf(t.getMessage()) : "Unknown error", t);
  }

  public int getErrorCode() { return mErrorCode; }

  public ErrorDomain getErrorDomain() { return mErrorDomain; }

  public String getAdditionalMessage() { return mAdditionalMessage; }
}
