// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.security;

public final class AuthenticationChallengeResponse {
  public enum Action {
    CONTINUE_WITH_CREDENTIAL, CONTINUE_WITH_SELF_SIGNED_RESPONSE, CANCEL
  }

  private final Action mAction;
  private final Object mParam;

  public AuthenticationChallengeResponse(Action action, Object param) {
    mAction = action;
    mParam = param;
  }

  public Action getAction() {
    return mAction;
  }

  public Object getParam() {
    return mParam;
  }
}
