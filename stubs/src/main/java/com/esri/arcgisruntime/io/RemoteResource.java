// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.io;

import com.esri.arcgisruntime.security.Credential;

public interface RemoteResource {
  String getUri();

  Credential getCredential();

  void setCredential(Credential credential);

  RequestConfiguration getRequestConfiguration();

  void setRequestConfiguration(RequestConfiguration requestConfiguration);
}
