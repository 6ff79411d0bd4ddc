// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Camera;

import org.json.JSONException;
import org.json.JSONObject;

public class Viewpoint {
  public enum Type { BOUNDING_GEOMETRY, CENTER_AND_SCALE, UNKNOWN }

  private final Geometry mTargetGeometry;
  private final double mTargetScale, mRotation;
  private final Camera mCamera;

  public Viewpoint(Geometry boundingGeometry) {
    this(boundingGeometry, Double.NaN, 0, null);
  }

  public Viewpoint(Geometry boundingGeometry, double rotation) {
    this(boundingGeometry, Double.NaN, rotation, null);
  }

  public Viewpoint(Geometry boundingGeometry, double rotation, Camera camera) {
    this(boundingGeometry, Double.NaN, rotation, camera);
  }

  public Viewpoint(Point center, double scale) {
    this(center, scale, 0, null);
  }

  public Viewpoint(Point center, double scale, double rotation) {
    this(center, scale, rotation, null);
  }

  public Viewpoint(Point center, double scale, double rotation, Camera camera) {
    this((Geometry) center, scale, rotation, camera);
  }

  public Viewpoint(double latitude, double longitude, double scale) {
    this(new Point(longitude, latitude, com.esri.arcgisruntime.geometry.SpatialReferences.getWgs84()), scale);
  }

  /**
   * Every public constructor ends here, and the geometry is stored as given, null included, where
   * the runtime's constructors throw IllegalArgumentException for a null geometry; getType then
   * reports BOUNDING_GEOMETRY for null and never reports UNKNOWN.
   */
  private Viewpoint(Geometry geometry, double scale, double rotation, Camera camera) {
    mTargetGeometry = geometry;
    mTargetScale = scale;
    mRotation = rotation;
    mCamera = camera;
  }

  public Geometry getTargetGeometry() { return mTargetGeometry; }

  public double getTargetScale() { return mTargetScale; }

  public double getRotation() { return mRotation; }

  public Camera getCamera() { return mCamera; }

  public Type getType() { return mTargetGeometry instanceof Point ? Type.CENTER_AND_SCALE : Type.BOUNDING_GEOMETRY; }

  public String toJson() {
    try {
      JSONObject o = new JSONObject().put("rotation", mRotation);
      if (!Double.isNaN(mTargetScale)) o.put("scale", mTargetScale);
      if (mTargetGeometry != null) o.put("targetGeometry", new JSONObject(mTargetGeometry.toJson()));
      return o.toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  public static Viewpoint fromJson(String json) {
    try {
      JSONObject o = new JSONObject(json);
      JSONObject g = o.optJSONObject("targetGeometry");
      Geometry geometry = g == null ? null : Geometry.fromJson(g.toString());
      double scale = o.optDouble("scale", Double.NaN);
      double rotation = o.optDouble("rotation", 0);
      return new Viewpoint(geometry, geometry instanceof Envelope ? Double.NaN : scale, rotation, null);
    } catch (JSONException e) {
      throw new IllegalArgumentException("Invalid viewpoint JSON", e);
    }
  }
}
