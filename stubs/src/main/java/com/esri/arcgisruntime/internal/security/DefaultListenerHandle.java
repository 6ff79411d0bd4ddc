// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.security.Credential;

public final class DefaultListenerHandle implements ListenerHandle {
  private final Credential.CredentialChangedListener mListener;

  public DefaultListenerHandle(Credential.CredentialChangedListener listener) {
    mListener = listener;
  }

  @Override
  public Credential.CredentialChangedListener getListener() {
    return mListener;
  }
}
