// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.e.a.a;

import com.esri.arcgisruntime.internal.d.s;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.Rest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A GET request whose response body is read as a stream, with the resource's token; a JSON error body or a cut-off body is thrown. */
public final class d {
  private final RemoteResource mRemoteResource;
  private final String mUrl;
  private final Map<String, String> mParameters;
  private final l mResponseListener;

  public d(RemoteResource remoteResource, String url, Map<String, String> parameters, boolean post, l responseListener) {
    mRemoteResource = remoteResource;
    mUrl = url;
    mParameters = parameters;
    mResponseListener = responseListener;
  }

  public InputStream a() throws IOException {
    return a(true);
  }

  /** A token that the server no longer takes is renewed from the credential once, as Rest does. */
  private InputStream a(boolean renew) throws IOException {
    Map<String, String> parameters = new LinkedHashMap<>();
    if (mParameters != null) parameters.putAll(mParameters);
    String token;
    try {
      token = mRemoteResource == null || parameters.containsKey("token") ? null : Rest.token(mUrl, mRemoteResource.getCredential());
      if (token != null) parameters.put("token", token);
    } catch (Exception e) {
      throw new IOException(e);
    }
    StringBuilder url = new StringBuilder(mUrl);
    for (Map.Entry<String, String> entry : parameters.entrySet()) {
      url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
          .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
    }
    HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
    com.esri.arcgisruntime.internal.security.SelfSignedTrust.apply(connection);
    if (connection.getResponseCode() >= 400) {
      throw new IOException("HTTP " + connection.getResponseCode() + " for " + mUrl);
    }
    String type = connection.getContentType();
    if (type != null && type.startsWith("application/json")) {
      byte[] body;
      try (InputStream in = connection.getInputStream()) {
        body = in.readAllBytes();
      }
      try {
        if (renew && token != null && Rest.rejected(body) && Rest.renew(mRemoteResource.getCredential(), token)) return a(false);
        Rest.json(new String(body, StandardCharsets.UTF_8));
      } catch (RuntimeException e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }
      return new ByteArrayInputStream(body);
    }
    if (mResponseListener != null) {
      mResponseListener.a(new s(connection));
    }
    long length = connection.getContentLengthLong();
    return new java.io.FilterInputStream(connection.getInputStream()) {
      private long mLeft = length;

      @Override
      public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (n < 0 && mLeft > 0) throw new IOException("The connection closed before the end of " + mUrl);
        mLeft -= Math.max(n, 0);
        return n;
      }
    };
  }
}
