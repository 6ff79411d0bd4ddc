// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.e.a.a;

import com.esri.arcgisruntime.internal.d.s;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class d {
  private final String mUrl;
  private final Map<String, String> mParameters;
  private final l mResponseListener;

  public d(RemoteResource remoteResource, String url, Map<String, String> parameters, boolean post, l responseListener) {
    mUrl = url;
    mParameters = parameters;
    mResponseListener = responseListener;
  }

  public InputStream a() throws IOException {
    StringBuilder url = new StringBuilder(mUrl);
    if (mParameters != null) {
      for (Map.Entry<String, String> entry : mParameters.entrySet()) {
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
            .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
      }
    }
    HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
    if (connection.getResponseCode() >= 400) {
      throw new IOException("HTTP " + connection.getResponseCode() + " for " + mUrl);
    }
    if (mResponseListener != null) {
      mResponseListener.a(new s(connection));
    }
    return connection.getInputStream();
  }
}
