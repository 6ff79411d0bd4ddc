// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

/**
 * Unlike the runtime class, offers no getters or setters; its fields are read package-internally.
 */
public class GeodesicEllipseParameters {
  double axisDirection, maxSegmentLength, semiAxis1Length, semiAxis2Length;
  AngularUnit angularUnit;
  Point center;
  LinearUnit linearUnit;
  int maxPointCount;
  GeometryType geometryType;

  public GeodesicEllipseParameters(double axisDirection, AngularUnit angularUnit, Point center, LinearUnit linearUnit,
      int maxPointCount, double maxSegmentLength, GeometryType geometryType, double semiAxis1Length, double semiAxis2Length) {
    this.axisDirection = axisDirection;
    this.angularUnit = angularUnit;
    this.center = center;
    this.linearUnit = linearUnit;
    this.maxPointCount = maxPointCount;
    this.maxSegmentLength = maxSegmentLength;
    this.geometryType = geometryType;
    this.semiAxis1Length = semiAxis1Length;
    this.semiAxis2Length = semiAxis2Length;
  }
}
