// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

public enum LinearUnitId {
  CENTIMETERS("centimeter", "cm", 0.01), FEET("foot", "ft", 0.3048), INCHES("inch", "in", 0.0254),
  KILOMETERS("kilometer", "km", 1000), METERS("meter", "m", 1), MILES("mile", "mi", 1609.344),
  MILLIMETERS("millimeter", "mm", 0.001), NAUTICAL_MILES("nautical mile", "nm", 1852), YARDS("yard", "yd", 0.9144);

  final String name, abbreviation;
  final double meters;

  LinearUnitId(String name, String abbreviation, double meters) {
    this.name = name;
    this.abbreviation = abbreviation;
    this.meters = meters;
  }
}
