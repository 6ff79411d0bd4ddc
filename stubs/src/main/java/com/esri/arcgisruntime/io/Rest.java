// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.io;

import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.TokenCredential;
import com.esri.arcgisruntime.security.UserCredential;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** JSON over HTTP to portal and service REST endpoints (f=json), with a token from the credential. */
public final class Rest {
  private static final Map<String, String[]> TOKENS = new HashMap<>();

  private Rest() {
  }

  public static Map<String, String> params(String... keyValues) {
    Map<String, String> m = new LinkedHashMap<>();
    for (int i = 0; i + 1 < keyValues.length; i += 2) if (keyValues[i + 1] != null) m.put(keyValues[i], keyValues[i + 1]);
    return m;
  }

  public static JSONObject getJson(String url, Map<String, String> params, Credential credential) throws Exception {
    return json(new String(send(url, params, credential, false), StandardCharsets.UTF_8));
  }

  public static JSONObject postJson(String url, Map<String, String> params, Credential credential) throws Exception {
    return json(new String(send(url, params, credential, true), StandardCharsets.UTF_8));
  }

  public static String getString(String url, Map<String, String> params, Credential credential, boolean post) throws Exception {
    String body = new String(send(url, params, credential, post), StandardCharsets.UTF_8);
    String t = body.trim();
    if (t.startsWith("{")) json(t);
    return body;
  }

  /** The response body; a JSON error body is thrown as the error it names. */
  public static byte[] getBytes(String url, Map<String, String> params, Credential credential) throws Exception {
    byte[] data = send(url, params, credential, false);
    if (data.length > 0 && data[0] == '{') {
      JSONObject o;
      try {
        o = new JSONObject(new String(data, StandardCharsets.UTF_8));
      } catch (JSONException e) {
        return data;
      }
      if (o.has("error")) json(o.toString());
    }
    return data;
  }

  /** The JSON of a response body; an error in it is thrown. */
  public static JSONObject json(String body) throws Exception {
    JSONObject o = new JSONObject(body);
    JSONObject err = o.optJSONObject("error");
    if (err != null) {
      List<String> details = new ArrayList<>();
      JSONArray d = err.optJSONArray("details");
      if (d != null) for (int i = 0; i < d.length(); i++) details.add(d.optString(i));
      throw new JsonEmbeddedException(err.optInt("code"), err.optString("message"), details);
    }
    return o;
  }

  private static String encode(Map<String, String> params) throws IOException {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> e : params.entrySet()) {
      if (sb.length() > 0) sb.append('&');
      sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
    }
    return sb.toString();
  }

  private static byte[] send(String url, Map<String, String> params, Credential credential, boolean post) throws Exception {
    String token = params != null && params.containsKey("token") ? null : token(url, credential);
    byte[] data = request(url, params, token, post);
    // A token that the server no longer takes (it has expired) is renewed from the credential, and the request sent again.
    if (token != null && rejected(data) && renew(credential, token)) data = request(url, params, token(url, credential), post);
    return data;
  }

  public static boolean rejected(byte[] data) {
    if (data.length == 0 || data[0] != '{') return false;
    try {
      JSONObject err = new JSONObject(new String(data, StandardCharsets.UTF_8)).optJSONObject("error");
      return err != null && err.optInt("code") == 498;
    } catch (JSONException e) {
      return false;
    }
  }

  /** Renews the credential's token from its refresh token, or drops the token generated for its name and password. */
  public static boolean renew(Credential credential, String rejected) throws Exception {
    if (credential instanceof OAuthTokenCredential) return ((OAuthTokenCredential) credential).renewToken(rejected);
    synchronized (TOKENS) {
      return credential instanceof UserCredential && TOKENS.values().removeIf(t -> t[0].equals(rejected));
    }
  }

  private static byte[] request(String url, Map<String, String> params, String token, boolean post) throws Exception {
    Map<String, String> all = new LinkedHashMap<>();
    if (params != null) all.putAll(params);
    if (token != null) all.put("token", token);
    String query = encode(all);
    // The maximum number of attempts is not read, so a failed request is never retried, unlike the
    // runtime, which retries up to that count.
    RequestConfiguration rc = RequestConfiguration.getGlobalRequestConfiguration();
    post = post || rc.isForcePost();
    HttpURLConnection c = (HttpURLConnection) new URL(post || query.isEmpty() ? url
        : url + (url.contains("?") ? "&" : "?") + query).openConnection();
    com.esri.arcgisruntime.internal.security.SelfSignedTrust.apply(c);
    c.setConnectTimeout(rc.getConnectionTimeout());
    c.setReadTimeout(rc.getSocketTimeout());
    for (Map.Entry<String, String> h : rc.getHeaders().entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
    if (post) {
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = c.getOutputStream()) {
        out.write(query.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status;
    try {
      status = c.getResponseCode();
    } catch (java.net.ConnectException | java.net.SocketTimeoutException e) {
      // A server that refuses the connection or does not answer in time gives no response.
      HttpResponseException none = new HttpResponseException(0, "No response from " + c.getURL().getHost());
      none.initCause(e);
      throw none;
    }
    InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    if (in != null) {
      try (InputStream i = in) {
        byte[] buf = new byte[8192];
        for (int n; (n = i.read(buf)) > 0; ) bytes.write(buf, 0, n);
      }
    }
    c.disconnect();
    if (status < 400 && c.getContentLengthLong() > bytes.size()) throw new IOException("The connection closed before the end of " + url);
    if (status >= 400) {
      String body = bytes.toString("UTF-8").trim();
      if (body.startsWith("{")) json(body);
      throw new HttpResponseException(status, c.getResponseMessage());
    }
    return bytes.toByteArray();
  }

  /** The sharing REST root of a portal URL or of any URL below it. */
  public static String sharingUrl(String url) {
    int i = url.indexOf("/sharing/rest");
    if (i >= 0) return url.substring(0, i) + "/sharing/rest";
    int s = url.indexOf("/sharing");
    String base = s >= 0 ? url.substring(0, s) : url;
    while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
    return base + "/sharing/rest";
  }

  /** The token to send with a request to the url, generated for a user credential. */
  public static String token(String url, Credential credential) throws Exception {
    if (credential instanceof TokenCredential) {
      com.esri.arcgisruntime.internal.security.Token t = ((TokenCredential) credential).getToken();
      return t == null ? null : t.getAccessToken();
    }
    if (!(credential instanceof UserCredential)) return null;
    UserCredential uc = (UserCredential) credential;
    int r = url.indexOf("/rest/services");
    String tokenUrl = url.contains("/sharing") || r < 0 ? sharingUrl(url) + "/generateToken"
        : url.substring(0, r) + "/tokens/generateToken";
    String key = tokenUrl + "|" + uc.getUsername() + "|" + uc.getPassword();
    synchronized (TOKENS) {
      String[] cached = TOKENS.get(key);
      if (cached != null && Long.parseLong(cached[1]) > System.currentTimeMillis() + 60000) return cached[0];
    }
    JSONObject o = postJson(tokenUrl, params("username", uc.getUsername(), "password", uc.getPassword(),
        "referer", "localhost", "expiration", "120", "f", "json"), null);
    String token = o.getString("token");
    synchronized (TOKENS) {
      TOKENS.put(key, new String[] {token, String.valueOf(o.optLong("expires", System.currentTimeMillis() + 7200000))});
    }
    return token;
  }
}
