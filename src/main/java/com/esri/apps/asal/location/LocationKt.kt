/*
 * Multiplies each reported accuracy by its NinetyFivePercentConfidence factor, so a horizontal
 * accuracy of 10 m gives 17.308 m, and JvmName fixes the Java class name as LocationKt.
 */
@file:JvmName("LocationKt")

package com.esri.apps.asal.location

val Location.horizontalAccuracy95PercentConfidenceMeters
    get() = horizontalAccuracyMeters * NinetyFivePercentConfidence.horizontalAccuracyFactor

val Location.verticalAccuracy95PercentConfidenceMeters
    get() = verticalAccuracyMeters * NinetyFivePercentConfidence.verticalAccuracyFactor
