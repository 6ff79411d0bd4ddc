// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.network.ChallengeResource;

public final class AuthenticationChallenge {
  public enum Type {
    USER_CREDENTIAL_CHALLENGE, OAUTH_CREDENTIAL_CHALLENGE, CERTIFICATE_CHALLENGE, SELF_SIGNED_CHALLENGE, UNKNOWN
  }

  private final Type mType;
  private final Object mRemoteResource;
  private final ChallengeResource mChallengeResource;
  private final int mFailureCount;

  public AuthenticationChallenge(Type type, Object remoteResource, ChallengeResource challengeResource, int failureCount) {
    mType = type;
    mRemoteResource = remoteResource;
    mChallengeResource = challengeResource;
    mFailureCount = failureCount;
  }

  public Type getType() {
    return mType;
  }

  /**
   * Here the resource comes back typed as Object, unlike the SDK, which returns it as a
   * RemoteResource.
   */
  public Object getRemoteResource() {
    return mRemoteResource;
  }

  public String getUri() {
    return mChallengeResource == null ? null : mChallengeResource.getUri();
  }

  public int getFailureCount() {
    return mFailureCount;
  }
}
