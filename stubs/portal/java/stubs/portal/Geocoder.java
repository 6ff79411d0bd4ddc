// Part of the stand-in portal for runs and tests of this project: a geocode service over the places its content lists.
package stubs.portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** suggest, findAddressCandidates and reverseGeocode over "places" (name, address, city, region, postal, country, type, x, y in WGS84). */
final class Geocoder {
  private static final double R = 6378137;

  private Geocoder() {
  }

  static Object handle(PortalServer.Request r, JSONObject service, String[] rest) throws Exception {
    List<JSONObject> places = PortalServer.list(service.optJSONArray("places"));
    if (rest.length == 0) {
      JSONObject o = new JSONObject(service.toString());
      o.remove("places");
      o.remove("type");
      return o;
    }
    switch (rest[0]) {
      case "suggest":
        return suggest(r, places);
      case "findAddressCandidates":
        return find(r, places);
      case "reverseGeocode":
        return reverse(r, places);
      default:
        return null;
    }
  }

  static String label(JSONObject p) {
    StringBuilder sb = new StringBuilder(p.optString("name"));
    for (String k : new String[] {"address", "city", "region", "postal", "country"}) {
      String v = p.optString(k, "");
      if (!v.isEmpty() && !v.equals(p.optString("name"))) sb.append(", ").append(v);
    }
    return sb.toString();
  }

  private static boolean matches(JSONObject p, String text) {
    String l = label(p).toLowerCase(Locale.ROOT) + " " + p.optString("type").toLowerCase(Locale.ROOT);
    for (String w : text.toLowerCase(Locale.ROOT).split("[\\s,]+")) if (!w.isEmpty() && !l.contains(w)) return false;
    return !text.trim().isEmpty();
  }

  /** A point parameter (JSON with its spatial reference, or "x,y" in WGS84) as WGS84 lon/lat; null if absent. */
  static double[] lonLat(String s) throws JSONException {
    if (s == null || s.trim().isEmpty()) return null;
    double x, y;
    int wkid = 4326;
    if (s.trim().startsWith("{")) {
      JSONObject o = new JSONObject(s);
      x = o.getDouble("x");
      y = o.getDouble("y");
      JSONObject sr = o.optJSONObject("spatialReference");
      if (sr != null) wkid = sr.optInt("latestWkid", sr.optInt("wkid", 4326));
    } else {
      String[] v = s.split(",");
      x = Double.parseDouble(v[0].trim());
      y = Double.parseDouble(v[1].trim());
    }
    if (wkid == 3857 || wkid == 102100 || wkid == 102113 || wkid == 900913) {
      return new double[] {Math.toDegrees(x / R), Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2)};
    }
    // Any other wkid comes back as it was given, read as WGS84 degrees; the real service would
    // project it.
    return new double[] {x, y};
  }

  private static boolean isMercator(int wkid) { return wkid == 3857 || wkid == 102100 || wkid == 102113 || wkid == 900913; }

  private static JSONObject point(double lon, double lat, int wkid) throws JSONException {
    if (isMercator(wkid)) {
      return new JSONObject().put("x", R * Math.toRadians(lon)).put("y", R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)))
          .put("spatialReference", new JSONObject().put("wkid", 102100).put("latestWkid", 3857));
    }
    // Every outSR that is not Web Mercator gets WGS84 coordinates with wkid 4326, not the spatial
    // reference asked for.
    return new JSONObject().put("x", lon).put("y", lat).put("spatialReference", new JSONObject().put("wkid", 4326));
  }

  /** Great-circle distance in metres. */
  static double metres(double[] a, double lon, double lat) {
    double p1 = Math.toRadians(a[1]), p2 = Math.toRadians(lat), dp = p2 - p1, dl = Math.toRadians(lon - a[0]);
    double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
    return 2 * R * Math.asin(Math.min(1, Math.sqrt(h)));
  }

  private static void byDistance(List<JSONObject> list, double[] from) {
    if (from != null) list.sort((a, b) -> Double.compare(metres(from, a.optDouble("x"), a.optDouble("y")), metres(from, b.optDouble("x"), b.optDouble("y"))));
  }

  private static int wkid(PortalServer.Request r) {
    String s = r.param("outSR");
    if (s == null || s.isEmpty()) return 4326;
    try {
      return s.trim().startsWith("{") ? new JSONObject(s).optInt("latestWkid", new JSONObject(s).optInt("wkid", 4326)) : Integer.parseInt(s.trim());
    } catch (Exception e) {
      return 4326;
    }
  }

  private static JSONObject suggest(PortalServer.Request r, List<JSONObject> places) throws Exception {
    String text = r.param("text");
    if (text == null) throw new PortalServer.Failure(400, "Invalid or missing input parameters.", "'text' is required.");
    List<JSONObject> found = new ArrayList<>();
    for (JSONObject p : places) if (matches(p, text)) found.add(p);
    byDistance(found, lonLat(r.param("location")));
    int max = r.param("maxSuggestions") == null ? 5 : Integer.parseInt(r.param("maxSuggestions"));
    JSONArray out = new JSONArray();
    for (int i = 0; i < found.size() && i < max; i++) {
      // The magicKey is the place's index in the content list, not an opaque key from the service,
      // so findAddressCandidates reads it back with places.get.
      out.put(new JSONObject().put("text", label(found.get(i))).put("magicKey", String.valueOf(places.indexOf(found.get(i))))
          .put("isCollection", false));
    }
    return new JSONObject().put("suggestions", out);
  }

  private static JSONObject candidate(JSONObject p, int score, int wkid) throws JSONException {
    String label = label(p);
    double lon = p.optDouble("x"), lat = p.optDouble("y");
    // The extent is always 0.005 degrees either side of the point, whatever the place's type; the
    // real service sizes it to the kind of place.
    JSONObject lo = point(lon - 0.005, lat - 0.005, wkid), hi = point(lon + 0.005, lat + 0.005, wkid);
    JSONObject attributes = new JSONObject().put("Match_addr", label).put("LongLabel", label).put("ShortLabel", p.optString("name"))
        .put("PlaceName", p.optString("name")).put("Place_addr", p.optString("address")).put("Type", p.optString("type"))
        .put("City", p.optString("city")).put("Region", p.optString("region")).put("Postal", p.optString("postal"))
        .put("Country", p.optString("country")).put("Score", score).put("X", lon).put("Y", lat);
    return new JSONObject().put("address", label).put("location", point(lon, lat, wkid)).put("score", score).put("attributes", attributes)
        .put("extent", new JSONObject().put("xmin", lo.getDouble("x")).put("ymin", lo.getDouble("y")).put("xmax", hi.getDouble("x"))
            .put("ymax", hi.getDouble("y")).put("spatialReference", lo.getJSONObject("spatialReference")));
  }

  private static JSONObject find(PortalServer.Request r, List<JSONObject> places) throws Exception {
    String text = r.param("SingleLine") != null ? r.param("SingleLine") : r.param("Address");
    String key = r.param("magicKey");
    int wkid = wkid(r);
    List<JSONObject> found = new ArrayList<>();
    if (key != null && !key.isEmpty()) {
      try {
        found.add(places.get(Integer.parseInt(key)));
      } catch (RuntimeException e) {
        throw new PortalServer.Failure(400, "Invalid or missing input parameters.", "Unknown magicKey.");
      }
    } else if (text != null) {
      for (JSONObject p : places) if (matches(p, text)) found.add(p);
      byDistance(found, lonLat(r.param("location")));
    }
    JSONArray out = new JSONArray();
    for (JSONObject p : found) {
      boolean exact = text != null && (p.optString("name").equalsIgnoreCase(text.trim()) || label(p).equalsIgnoreCase(text.trim()));
      // Scores are only ever 100 or 90, where the real service grades each match.
      out.put(candidate(p, exact || key != null ? 100 : 90, wkid));
    }
    return new JSONObject().put("spatialReference", point(0, 0, wkid).getJSONObject("spatialReference")).put("candidates", out);
  }

  private static JSONObject reverse(PortalServer.Request r, List<JSONObject> places) throws Exception {
    double[] at = lonLat(r.param("location"));
    if (at == null) throw new PortalServer.Failure(400, "Invalid or missing input parameters.", "'location' is required.");
    double max = 1000;
    try {
      if (r.param("distance") != null && Double.parseDouble(r.param("distance")) > 0) max = Double.parseDouble(r.param("distance"));
    } catch (NumberFormatException ignored) {
    }
    JSONObject best = null;
    for (JSONObject p : places) {
      if (metres(at, p.optDouble("x"), p.optDouble("y")) <= max
          && (best == null || metres(at, p.optDouble("x"), p.optDouble("y")) < metres(at, best.optDouble("x"), best.optDouble("y")))) best = p;
    }
    if (best == null) throw new PortalServer.Failure(400, "Cannot perform query. Invalid query parameters.", "Unable to find address for the specified location.");
    JSONObject c = candidate(best, 100, wkid(r));
    return new JSONObject().put("address", c.getJSONObject("attributes")).put("location", c.getJSONObject("location"));
  }
}
