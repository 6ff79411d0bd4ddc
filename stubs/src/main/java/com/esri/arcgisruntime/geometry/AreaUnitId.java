// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.geometry;

/**
 * Lacks the OTHER constant of the runtime's enum.
 */
public enum AreaUnitId {
  ACRES("acre", "ac", 4046.8564224), HECTARES("hectare", "ha", 10000), SQUARE_CENTIMETERS("square centimeter", "cm²", 0.0001),
  SQUARE_FEET("square foot", "ft²", 0.09290304), SQUARE_KILOMETERS("square kilometer", "km²", 1e6),
  SQUARE_METERS("square meter", "m²", 1), SQUARE_MILES("square mile", "mi²", 2589988.110336),
  SQUARE_MILLIMETERS("square millimeter", "mm²", 1e-6), SQUARE_YARDS("square yard", "yd²", 0.83612736);

  final String name, abbreviation;
  final double squareMeters;

  AreaUnitId(String name, String abbreviation, double squareMeters) {
    this.name = name;
    this.abbreviation = abbreviation;
    this.squareMeters = squareMeters;
  }
}
