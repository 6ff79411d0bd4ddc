// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.d;

import java.net.URLConnection;
import java.util.List;

public final class s {
  private final URLConnection mConnection;

  public s(URLConnection connection) {
    mConnection = connection;
  }

  public k_2 b() {
    return new k_2(mConnection.getContentLengthLong());
  }

  public e_2[] b(String name) {
    List<String> values = mConnection.getHeaderFields().get(name);
    if (values == null) {
      return new e_2[0];
    }
    e_2[] headers = new e_2[values.size()];
    for (int n = 0; n < headers.length; n++) {
      headers[n] = new e_2(values.get(n));
    }
    return headers;
  }
}
