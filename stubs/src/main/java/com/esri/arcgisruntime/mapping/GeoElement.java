// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.Map;

public interface GeoElement {
  Map<String, Object> getAttributes();

  Geometry getGeometry();

  void setGeometry(Geometry geometry);
}
