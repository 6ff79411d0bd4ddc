// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public enum GeodeticCurveType { GEODESIC, LOXODROME, GREAT_ELLIPTIC, NORMAL_SECTION, SHAPE_PRESERVING }
