/*
 * Maps stored string ids to coordinate notations and decimal precisions.
 */
package com.esri.apps.settings.coordinates

enum class DisplayCoordinates(val id: String) {
    Automatic("automatic"),
    DecimalDegrees("decimal_degrees"),
    DegreesMinutesSeconds("degrees_minutes_seconds"),
    DegreesDecimalMinutes("degrees_decimal_minutes"),
    Mgrs("mgrs"),
    UsNationalGrid("usng"),
    Utm("utm");

    companion object {
        /**
         * A null or unknown id gives DecimalDegrees.
         */
        fun fromId(id: String?) = values().firstOrNull { it.id == id } ?: DecimalDegrees
    }
}

enum class DisplayCoordinatePrecision(val precisionValue: Int) {
    Low(2),
    Medium(4),
    High(6);

    companion object {
        /**
         * Ids are precision numbers as text: "6" gives High, and anything unmatched gives Medium.
         */
        fun fromId(id: String?) = values().firstOrNull { it.precisionValue.toString() == id } ?: Medium
    }
}
