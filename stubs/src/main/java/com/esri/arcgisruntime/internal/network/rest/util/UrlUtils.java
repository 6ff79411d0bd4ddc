// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.network.rest.util;

import java.net.URL;
import java.util.Locale;

public final class UrlUtils {
  public static String normalize(URL url) {
    String path = url.getPath();
    while (path.endsWith("/")) {
      path = path.substring(0, path.length() - 1);
    }
    int port = url.getPort();
    return url.getProtocol().toLowerCase(Locale.ROOT) + "://" + url.getHost().toLowerCase(Locale.ROOT)
        + (port == -1 || port == url.getDefaultPort() ? "" : ":" + port) + path;
  }
}
