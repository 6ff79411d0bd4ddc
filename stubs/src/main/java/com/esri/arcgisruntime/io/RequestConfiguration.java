// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.io;

import java.util.HashMap;
import java.util.Map;

public class RequestConfiguration {
  private static RequestConfiguration sGlobal = new RequestConfiguration();

  private int mConnectionTimeout = 60000;
  private int mSocketTimeout = 60000;
  private int mMaxNumberOfAttempts = 5;
  private boolean mForcePost;
  private boolean mIssueAuthenticationChallenge = true;
  private final Map<String, String> mHeaders = new HashMap<>();

  public static RequestConfiguration getGlobalRequestConfiguration() { return sGlobal; }

  public static void setGlobalRequestConfiguration(RequestConfiguration configuration) { sGlobal = configuration; }

  public RequestConfiguration copy() {
    RequestConfiguration c = new RequestConfiguration();
    c.mConnectionTimeout = mConnectionTimeout;
    c.mSocketTimeout = mSocketTimeout;
    c.mMaxNumberOfAttempts = mMaxNumberOfAttempts;
    c.mForcePost = mForcePost;
    c.mIssueAuthenticationChallenge = mIssueAuthenticationChallenge;
    c.mHeaders.putAll(mHeaders);
    return c;
  }

  public int getConnectionTimeout() { return mConnectionTimeout; }

  public void setConnectionTimeout(int timeout) { mConnectionTimeout = timeout; }

  public int getSocketTimeout() { return mSocketTimeout; }

  public void setSocketTimeout(int timeout) { mSocketTimeout = timeout; }

  public int getMaxNumberOfAttempts() { return mMaxNumberOfAttempts; }

  public void setMaxNumberOfAttempts(int attempts) { mMaxNumberOfAttempts = attempts; }

  public boolean isForcePost() { return mForcePost; }

  public void setForcePost(boolean forcePost) { mForcePost = forcePost; }

  public boolean isIssueAuthenticationChallenge() { return mIssueAuthenticationChallenge; }

  public void setIssueAuthenticationChallenge(boolean issue) { mIssueAuthenticationChallenge = issue; }

  public Map<String, String> getHeaders() { return mHeaders; }
}
