/*
 * Wraps a runtime datum transformation so it can be passed around as the app's datum
 * transformation type.
 */
package com.esri.apps.asalquartz.geometry

import com.esri.apps.asal.geometry.DatumTransformation
import com.esri.arcgisruntime.geometry.DatumTransformation as QuartzDatumTransformation

class AndroidQuartzDatumTransformation(val runtimeDatumTransformation: QuartzDatumTransformation) : DatumTransformation
