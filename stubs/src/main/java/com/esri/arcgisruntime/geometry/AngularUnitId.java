// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

/**
 * Lacks the OTHER constant of the runtime's enum.
 */
public enum AngularUnitId {
  DEGREES("degree", "°", Math.PI / 180), GRADS("grad", "gon", Math.PI / 200), MINUTES("minute", "'", Math.PI / 10800),
  RADIANS("radian", "rad", 1), SECONDS("second", "\"", Math.PI / 648000);

  final String name, abbreviation;
  final double radians;

  AngularUnitId(String name, String abbreviation, double radians) {
    this.name = name;
    this.abbreviation = abbreviation;
    this.radians = radians;
  }
}
