// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.network;

public final class ChallengeResource {
  private final String mUri;

  public ChallengeResource(String uri, String realm, String scheme) {
    mUri = uri;
  }

  public String getUri() {
    return mUri;
  }
}
