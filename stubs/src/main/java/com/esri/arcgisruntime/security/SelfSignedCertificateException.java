// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.security;

import javax.net.ssl.SSLException;

public final class SelfSignedCertificateException extends SSLException {
  public SelfSignedCertificateException(String message) {
    super(message);
  }
}
