// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class GeometryJson {
  private GeometryJson() {
  }

  static String toJson(Geometry g) {
    try {
      JSONObject o = new JSONObject();
      if (g instanceof Point) {
        Point p = (Point) g;
        o.put("x", num(p.getX())).put("y", num(p.getY()));
        if (p.hasZ()) o.put("z", p.getZ());
        if (p.hasM()) o.put("m", p.getM());
      } else if (g instanceof Envelope) {
        Envelope e = (Envelope) g;
        o.put("xmin", num(e.getXMin())).put("ymin", num(e.getYMin())).put("xmax", num(e.getXMax())).put("ymax", num(e.getYMax()));
      } else if (g instanceof Multipart) {
        Multipart m = (Multipart) g;
        if (m.hasZ()) o.put("hasZ", true);
        JSONArray parts = new JSONArray();
        for (List<Point> part : m.partPoints()) {
          JSONArray arr = new JSONArray();
          for (Point p : part) {
            JSONArray c = new JSONArray().put(p.getX()).put(p.getY());
            if (m.hasZ()) c.put(p.hasZ() ? p.getZ() : 0);
            arr.put(c);
          }
          parts.put(arr);
        }
        if (g instanceof Multipoint) {
          o.put("points", parts.length() > 0 ? parts.get(0) : new JSONArray());
        } else {
          o.put(g instanceof Polygon ? "rings" : "paths", parts);
        }
      }
      if (g.getSpatialReference() != null) o.put("spatialReference", new JSONObject(g.getSpatialReference().toJson()));
      return o.toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Object num(double d) {
    return Double.isNaN(d) ? JSONObject.NULL : (Object) d;
  }

  static Geometry fromJson(String json, SpatialReference defaultSr) {
    try {
      JSONObject o = new JSONObject(json);
      SpatialReference sr = defaultSr;
      JSONObject sro = o.optJSONObject("spatialReference");
      if (sro != null) {
        int wkid = sro.optInt("latestWkid", sro.optInt("wkid", 0));
        if (wkid != 0) sr = SpatialReference.create(wkid);
      }
      if (o.has("x")) {
        double z = o.has("z") ? o.optDouble("z") : Double.NaN;
        if (o.has("m")) return Point.createWithM(o.optDouble("x"), o.optDouble("y"), z, o.optDouble("m"), sr);
        return new Point(o.optDouble("x"), o.optDouble("y"), z, sr);
      }
      if (o.has("xmin")) {
        return new Envelope(o.optDouble("xmin"), o.optDouble("ymin"), o.optDouble("xmax"), o.optDouble("ymax"), sr);
      }
      if (o.has("points")) {
        JSONArray a = new JSONArray();
        a.put(o.getJSONArray("points"));
        PointCollection pc = new PointCollection(sr);
        pc.addAll(parts(a, sr).get(0));
        return new Multipoint(pc);
      }
      if (o.has("rings")) return new Polygon(parts(o.getJSONArray("rings"), sr), sr);
      if (o.has("paths")) return new Polyline(parts(o.getJSONArray("paths"), sr), sr);
      return null;
    } catch (JSONException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(3, "Invalid geometry JSON", e);
    }
  }

  private static List<List<Point>> parts(JSONArray arr, SpatialReference sr) throws JSONException {
    List<List<Point>> parts = new ArrayList<>();
    for (int i = 0; i < arr.length(); i++) {
      JSONArray part = arr.getJSONArray(i);
      List<Point> pts = new ArrayList<>();
      for (int j = 0; j < part.length(); j++) {
        JSONArray c = part.getJSONArray(j);
        pts.add(new Point(c.getDouble(0), c.getDouble(1), c.length() > 2 ? c.optDouble(2) : Double.NaN, sr));
      }
      parts.add(pts);
    }
    return parts;
  }
}
