package com.esri.apps.commoncomponents.system

import android.content.Context

import java.io.File

class ExternalStoragePathProvider(private val context: Context) {
    /**
     * Returns the mappackages folder path in each external storage path.
     */
    fun getSideLoadMmpkPaths(): Collection<String> {
        // For example, root "/x/files" gives "/x/files/mappackages".
        return getRootPaths().map {
            "$it${java.io.File.separator}$MAP_PACKAGE_DIRECTORY_NAME"
        }
    }

    /**
     * Returns the basemaps folder path in each external storage path.
     */
    fun getSideLoadBasemapPaths(): Collection<String> {
        return getRootPaths().map {
            "$it${java.io.File.separator}$BASEMAP_DIRECTORY_NAME"
        }
    }

    /**
     * Creates the side load mapackages folders on each external storage device.
     */
    fun createSideLoadMmpkFolders() {
        createFolders(getSideLoadMmpkPaths())
    }

    /**
     * Creates the side load basemaps folders on each external storage device.
     */
    fun createSideLoadBasemapFolders() {
        createFolders(getSideLoadBasemapPaths())
    }

    /**
     * Returns the external storage root paths.
     */
    private fun getRootPaths(): Collection<String> {
        // Entries for storage that is currently unavailable can be null. They are dropped rather
        // than turned into paths.
        val files = context.getExternalFilesDirs(null)
        return files.mapNotNull {
            it?.absolutePath
        }
    }

    /**
     * Creates the given absolute path folders.
     */
    private fun createFolders(paths: Collection<String>) {
        // The result of mkdirs is not checked, so a folder may still be missing afterwards. An
        // exception on one path skips the remaining paths and is swallowed.
        try {
            paths.map {
                //Convert to a File
                File(it)

            }.filter {
                //Skip directories that already exist.
                !it.exists()

            }.forEach {
                //Create the directories.
                it.mkdirs()
            }
        }
        catch (ex: Throwable) {
            //Ignore
        }
    }

    companion object {
        private const val MAP_PACKAGE_DIRECTORY_NAME = "mappackages"
        private const val BASEMAP_DIRECTORY_NAME = "basemaps"
    }
}
