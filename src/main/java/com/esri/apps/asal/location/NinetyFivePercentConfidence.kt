/*
 * Holds the constant multipliers that the LocationKt extensions apply to horizontal and vertical
 * accuracy.
 */
package com.esri.apps.asal.location

internal object NinetyFivePercentConfidence{
    const val horizontalAccuracyFactor = 1.7308
    const val verticalAccuracyFactor = 1.9600
}
