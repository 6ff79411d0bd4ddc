// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.security;

import java.security.cert.X509Certificate;

public interface SelfSignedCertificateListener {
  SelfSignedResponse checkServerTrusted(X509Certificate[] certificates, String authType);
}
