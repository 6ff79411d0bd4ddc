package com.esri.apps.asal.location

/** Where the accuracy of a fix comes from: the GGA dilution or a GST error estimate. */
enum class AccuracyType { GGA, GST }

enum class FixType { INVALID, STANDARD }

/** A satellite seen by the receiver, by its PRN number. */
data class SatelliteInfo(val id: Int)

fun Location.isNewerThan(other: Location) = timestampMillis > other.timestampMillis

fun Location.isOlderThan(other: Location) = timestampMillis < other.timestampMillis
