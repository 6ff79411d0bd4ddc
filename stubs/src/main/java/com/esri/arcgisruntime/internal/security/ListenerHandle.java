// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.security.Credential;

public interface ListenerHandle {
  Credential.CredentialChangedListener getListener();
}
