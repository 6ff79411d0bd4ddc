/*
 * Finds a named basemap file on the device by checking each existing side-load basemap directory
 * from the path provider.
 */
package com.esri.apps.mapdatatransferui

import android.content.Context
import com.esri.apps.commoncomponents.system.ExternalStoragePathProvider
import java.io.File

object DeviceBasemapHelper {

    /**
     * The first directory holding the name wins; no match returns null.
     */
    fun getBasemapFile(context: Context, basemapName: String): File? =
        getBasemapDirs(context)
            .map { File(it, basemapName) }
            .firstOrNull { it.exists() }

    private fun getBasemapDirs(context: Context): List<File> {
        val sideLoadBasemapPaths = ExternalStoragePathProvider(context).getSideLoadBasemapPaths()
        return sideLoadBasemapPaths.map { File(it) }.filter { it.exists() }
    }
}
