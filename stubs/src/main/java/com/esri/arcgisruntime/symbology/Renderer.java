// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.mapping.GeoElement;

public abstract class Renderer {
  public abstract Symbol getSymbol(GeoElement geoElement);
}
