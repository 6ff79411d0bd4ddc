package com.esri.apps.basemaps.offline

import java.io.File

/**
 * A name counts only when it ends with one of the listed extensions, in any letter case; file
 * contents are never checked.
 */
private fun File.isSupportedBasemapFileType(): Boolean {
  return isRasterTilePackage() || isVectorTilePackage()
}

private fun File.isRasterTilePackage(): Boolean {
  return FileHelper.rasterTilePackageExtensions.any { extension ->
    name.endsWith(suffix = extension, ignoreCase = true)
  }
}

private fun File.isVectorTilePackage(): Boolean {
  return FileHelper.vectorTilePackageExtensions.any { extension ->
    name.endsWith(suffix = extension, ignoreCase = true)
  }
}
