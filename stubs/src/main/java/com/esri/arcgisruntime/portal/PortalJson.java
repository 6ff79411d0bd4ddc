// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class PortalJson {
  private PortalJson() {
  }

  static Map<String, Object> toMap(JSONObject o) {
    Map<String, Object> m = new HashMap<>();
    if (o == null) return m;
    for (Iterator<String> it = o.keys(); it.hasNext(); ) {
      String k = it.next();
      m.put(k, value(o.opt(k)));
    }
    return m;
  }

  private static Object value(Object v) {
    if (v instanceof JSONObject) return toMap((JSONObject) v);
    if (v instanceof JSONArray) {
      List<Object> l = new ArrayList<>();
      for (int i = 0; i < ((JSONArray) v).length(); i++) l.add(value(((JSONArray) v).opt(i)));
      return l;
    }
    return v == JSONObject.NULL ? null : v;
  }

  static List<String> strings(JSONArray a) {
    List<String> l = new ArrayList<>();
    if (a != null) for (int i = 0; i < a.length(); i++) l.add(a.optString(i));
    return l;
  }

  static Calendar date(JSONObject o, String key) {
    if (o == null || !o.has(key) || o.isNull(key)) return null;
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(o.optLong(key));
    return c;
  }

  static String str(JSONObject o, String key) {
    return o == null || o.isNull(key) ? null : o.optString(key, null);
  }
}
