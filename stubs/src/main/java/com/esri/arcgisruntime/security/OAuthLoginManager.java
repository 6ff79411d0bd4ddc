// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.security;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.internal.security.Token;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Signs in to a portal with OAuth: the login page, then the authorization code traded for tokens. */
public final class OAuthLoginManager {
  public static final String OUT_OF_BAND = "urn:ietf:wg:oauth:2.0:oob";

  private final String mPortalUrl;
  private final OAuthConfiguration mConfiguration;

  public OAuthLoginManager(String portalUrl, OAuthConfiguration configuration) {
    mPortalUrl = portalUrl;
    mConfiguration = configuration;
  }

  private String redirectUri() {
    return mConfiguration.getRedirectUri() == null ? OUT_OF_BAND : mConfiguration.getRedirectUri();
  }

  public String getLoginPageUrl() {
    return Uri.parse(mPortalUrl + "/sharing/rest/oauth2/authorize").buildUpon()
        .appendQueryParameter("client_id", mConfiguration.getClientId())
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("expiration", String.valueOf(mConfiguration.getExpiration()))
        .appendQueryParameter("redirect_uri", redirectUri())
        .build().toString();
  }

  public void launchOAuthBrowserPage(Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getLoginPageUrl())));
  }

  /**
   * Here this opens the same plain browser view intent as launchOAuthBrowserPage, unlike the SDK,
   * which shows the login page in a Chrome Custom Tab.
   */
  public void launchOAuthBrowserPageInCustomTabs(Activity activity) {
    launchOAuthBrowserPage(activity);
  }

  public ListenableFuture<OAuthTokenCredential> fetchOAuthTokenCredentialAsync(Intent intent) {
    Uri data = intent.getData();
    return ListenableTask.run(() -> {
      String code = data == null ? null : data.getQueryParameter("code");
      if (code == null) {
        String reason = data == null ? null : data.getQueryParameter("error_description");
        throw new IOException(reason != null ? reason : data != null && data.getQueryParameter("error") != null
            ? data.getQueryParameter("error") : "No authorization code");
      }
      String body = new Uri.Builder()
          .appendQueryParameter("client_id", mConfiguration.getClientId())
          .appendQueryParameter("grant_type", "authorization_code")
          .appendQueryParameter("code", code)
          .appendQueryParameter("redirect_uri", redirectUri())
          .appendQueryParameter("f", "json")
          .build().getEncodedQuery();
      JSONObject json = new JSONObject(post(mPortalUrl + "/sharing/rest/oauth2/token", body));
      if (json.has("error")) {
        throw new IOException(json.getJSONObject("error").optString("message", "Sign in failed"));
      }
      Token token = new Token(json.getString("access_token"),
          System.currentTimeMillis() + json.optLong("expires_in", 1800) * 1000);
      return new OAuthTokenCredential(mPortalUrl, mConfiguration.getClientId(), json.optString("username", null),
          json.optString("refresh_token", null), token);
    });
  }

  private static String post(String url, String body) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    com.esri.arcgisruntime.internal.security.SelfSignedTrust.apply(connection);
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    try (OutputStream out = connection.getOutputStream()) {
      out.write(body.getBytes(StandardCharsets.UTF_8));
    }
    try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) != -1; ) {
        bytes.write(buffer, 0, n);
      }
      return bytes.toString("UTF-8");
    }
  }
}
