/*
 * Holds the file extensions recognized as raster and vector tile packages.
 */
package com.esri.apps.basemaps.offline

internal object FileHelper {
  val rasterTilePackageExtensions = listOf("tpk", "tpkx")
  val vectorTilePackageExtensions = listOf("vtpk")
}
