// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.security.Token;

public interface TokenCredential {
  void setToken(Token token);

  Token getToken();
}
