/*
 * Grows or shrinks an envelope by a non-negative factor using an EnvelopeBuilder.
 */
package com.esri.apps.commonruntime.geometry

import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.EnvelopeBuilder

fun Envelope.expand(factor: Double): Envelope {
  if (factor < 0) throw Exception("Factor must be >= 0, was $factor")
  return when {
    // An empty envelope is returned unchanged.
    isEmpty -> this
    else -> {
      EnvelopeBuilder(this).apply {
        expand(factor)
      }.toGeometry()
    }
  }
}
