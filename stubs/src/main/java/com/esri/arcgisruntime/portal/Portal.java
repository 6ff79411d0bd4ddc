// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.internal.network.ChallengeResource;
import com.esri.arcgisruntime.internal.security.CredentialCacheImpl;
import com.esri.arcgisruntime.io.JsonEmbeddedException;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.io.Rest;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.Credential;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Portal extends LoadableBase implements RemoteResource {
  public enum Mode { SINGLE_TENANT, MULTI_TENANT }

  private final String mUri;
  private final boolean mLoginRequired;
  private volatile Credential mCredential;
  private boolean mForceOAuth;
  private RequestConfiguration mRequestConfiguration;
  private volatile PortalInfo mPortalInfo;
  private volatile PortalUser mUser;

  public Portal(String url) {
    this(url, false);
  }

  public Portal(String url, boolean loginRequired) {
    String u = url.trim();
    int s = u.indexOf("/sharing");
    if (s >= 0) u = u.substring(0, s);
    while (u.endsWith("/")) u = u.substring(0, u.length() - 1);
    mUri = u;
    mLoginRequired = loginRequired;
  }

  @Override
  public String getUri() { return mUri; }

  public String getSharingUrl() { return Rest.sharingUrl(mUri); }

  public boolean isLoginRequired() { return mLoginRequired; }

  @Override
  public Credential getCredential() { return mCredential; }

  @Override
  public void setCredential(Credential credential) { mCredential = credential; }

  public boolean getForceOAuth() { return mForceOAuth; }

  public void setForceOAuth(boolean forceOAuth) { mForceOAuth = forceOAuth; }

  @Override
  public RequestConfiguration getRequestConfiguration() { return mRequestConfiguration; }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) { mRequestConfiguration = requestConfiguration; }

  public PortalInfo getPortalInfo() { return mPortalInfo; }

  public PortalUser getUser() { return mUser; }

  @Override
  protected void onLoad() throws Exception {
    int failures = 0;
    JsonEmbeddedException refused = null;
    while (true) {
      // The first request goes out as it is, so a portal that is down or unknown fails before any login is asked for.
      if (mCredential == null && mLoginRequired && (mPortalInfo != null || failures > 0)) mCredential = challenge(failures, refused);
      try {
        JSONObject self = Rest.getJson(getSharingUrl() + "/portals/self", Rest.params("f", "json"), mCredential);
        mPortalInfo = new PortalInfo(this, self);
        JSONObject user = self.optJSONObject("user");
        if (user != null && mCredential != null) {
          String name = user.optString("username");
          JSONObject full = Rest.getJson(getSharingUrl() + "/community/users/" + name, Rest.params("f", "json"), mCredential);
          mUser = new PortalUser(this, full);
        } else if (mLoginRequired && mCredential != null) {
          throw new ArcGISRuntimeException(22, "Access denied: no signed-in user", null);
        } else if (mLoginRequired) {
          continue;
        }
        if (mCredential != null) CredentialCacheImpl.getInstance().add(mUri, mCredential);
        return;
      } catch (JsonEmbeddedException e) {
        boolean authError = e.getCode() == 400 || e.getCode() == 401 || e.getCode() == 403 || e.getCode() == 498 || e.getCode() == 499;
        if (!mLoginRequired || !authError || ++failures > 3) throw new ArcGISRuntimeException(e.getCode(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER, e.getMessage(), null, e);
        mCredential = null;
        refused = e;
      }
    }
  }

  private Credential challenge(int failures, JsonEmbeddedException refused) {
    if (failures == 0) {
      Credential cached = CredentialCacheImpl.getInstance().get(mUri);
      if (cached != null) return cached;
    }
    RequestConfiguration rc = mRequestConfiguration != null ? mRequestConfiguration : RequestConfiguration.getGlobalRequestConfiguration();
    AuthenticationChallengeHandler handler = AuthenticationManager.getAuthenticationChallengeHandler();
    if (handler == null || !rc.isIssueAuthenticationChallenge()) throw refused == null ? new ArcGISRuntimeException(6, "Token required", null)
        : new ArcGISRuntimeException(refused.getCode(), ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER, refused.getMessage(), null, refused);
    AuthenticationChallenge.Type type = mForceOAuth || AuthenticationManager.getOAuthConfiguration(mUri) != null
        ? AuthenticationChallenge.Type.OAUTH_CREDENTIAL_CHALLENGE : AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE;
    AuthenticationChallengeResponse response = handler.handleChallenge(
        new AuthenticationChallenge(type, this, new ChallengeResource(mUri, null, null), failures));
    if (response == null || response.getAction() != AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL
        || !(response.getParam() instanceof Credential)) {
      throw new ArcGISRuntimeException(17, "User canceled", null);
    }
    return (Credential) response.getParam();
  }

  String absolute(String url) {
    return url.startsWith("http") ? url : getSharingUrl() + (url.startsWith("/") ? "" : "/") + url;
  }

  public ListenableFuture<String> sendRequestAsync(String url) {
    return ListenableTask.run(() -> Rest.getString(absolute(url), null, mCredential, false));
  }

  public ListenableFuture<String> postRequestAsync(String url) {
    return ListenableTask.run(() -> {
      String u = absolute(url);
      int q = u.indexOf('?');
      java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
      if (q >= 0) {
        for (String kv : u.substring(q + 1).split("&")) {
          int e = kv.indexOf('=');
          if (e > 0) params.put(java.net.URLDecoder.decode(kv.substring(0, e), "UTF-8"),
              java.net.URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
        u = u.substring(0, q);
      }
      return Rest.getString(u, params, mCredential, true);
    });
  }

  public ListenableFuture<PortalQueryResultSet<PortalItem>> findItemsAsync(PortalQueryParameters parameters) {
    return ListenableTask.run(() -> {
      JSONObject o = Rest.getJson(getSharingUrl() + "/search", parameters.toParams(), mCredential);
      List<PortalItem> items = new ArrayList<>();
      JSONArray results = o.optJSONArray("results");
      if (results != null) for (int i = 0; i < results.length(); i++) items.add(new PortalItem(this, results.getJSONObject(i)));
      return new PortalQueryResultSet<>(items, o.optInt("total"), parameters);
    });
  }

  public ListenableFuture<PortalQueryResultSet<PortalGroup>> findGroupsAsync(PortalQueryParameters parameters) {
    return ListenableTask.run(() -> {
      JSONObject o = Rest.getJson(getSharingUrl() + "/community/groups", parameters.toParams(), mCredential);
      List<PortalGroup> groups = new ArrayList<>();
      JSONArray results = o.optJSONArray("results");
      if (results != null) for (int i = 0; i < results.length(); i++) groups.add(new PortalGroup(this, results.getJSONObject(i)));
      return new PortalQueryResultSet<>(groups, o.optInt("total"), parameters);
    });
  }
}
