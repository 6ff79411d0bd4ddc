/*
 * Lists the extensions that mark raster and vector tile packages.
 */
package com.esri.apps.androidcomponents.filecontent

internal object FileHelper {
    val rasterTilePackageExtensions = listOf("tpk", "tpkx")
    val vectorTilePackageExtensions = listOf("vtpk")
}
