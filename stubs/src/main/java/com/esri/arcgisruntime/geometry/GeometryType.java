// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public enum GeometryType { POINT, ENVELOPE, POLYLINE, POLYGON, MULTIPOINT, UNKNOWN }
