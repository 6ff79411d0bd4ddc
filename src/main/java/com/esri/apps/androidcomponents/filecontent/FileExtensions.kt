/*
 * Derives file names and related files from a File receiver. Both getUniqueFilename variants split
 * out a base name and an extension, taking the extension from a MIME type or from the given name,
 * and pass them to getUniqueFilenameCommon, which numbers copies until the base name is free in
 * that directory. The size helper walks directories recursively, and the tile-package checks match
 * the name's extension against FileHelper's lists.
 */
package com.esri.apps.androidcomponents.filecontent

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.esri.apps.androidcomponents.R
import com.google.common.io.Files
import java.io.File

/**
 * The extension comes from the MIME type and is null when the type is unknown, so the result then
 * has no extension.
 */
fun File.getUniqueFilename(desiredFilename: String, contentType: String): String =
        Files.getNameWithoutExtension(desiredFilename).let { desiredFilenameWithoutExtension ->
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType)
            getUniqueFilenameCommon(desiredFilenameWithoutExtension, extension)
        }

fun File.getUniqueFilename(desiredFilenameWithExtension: String): String =
        Files.getNameWithoutExtension(desiredFilenameWithExtension).let { desiredFilenameWithoutExtension ->
            val extension = Files.getFileExtension(desiredFilenameWithExtension)
            getUniqueFilenameCommon(desiredFilenameWithoutExtension, extension)
        }

@Suppress("unused")
fun File.getContentUri(context: Context): Uri? {
    return FileProvider.getUriForFile(
            context,
            context.getString(R.string.eaf_file_provider_authority),
            this
    )
}

/**
 * For report.pdf and the suffix _v2 this gives report_v2.pdf in the same folder; with no
 * extension, no dot is added.
 */
fun File.getNameWithSuffix(suffix: String): File =
        "${nameWithoutExtension}$suffix${if (extension.isEmpty()) "" else "."}$extension"
                .let { File(parentFile, it) }

fun File.switchExtension(newExtension: String) =
        "${nameWithoutExtension}${if (newExtension.isEmpty()) "" else "."}$newExtension"
                .let { File(parentFile, it) }

/**
 * Directories sum every entry that can be measured, recursing into subfolders; null means a path
 * that is neither a file nor a directory, or a directory that could not be listed.
 */
fun File.calculateTotalSize(): Long? =
        when {
            isFile -> length()
            isDirectory -> {
                listFiles()?.mapNotNull {
                    it.calculateTotalSize()
                }?.fold(0L) { total, item ->
                    total + item
                }
            }
            else -> null
        }

private fun File.getUniqueFilenameCommon(
        desiredFilenameWithoutExtension: String,
        extension: String?
): String {
    require(isDirectory) {
        "File must be a directory"
    }

    // Only files with the same extension whose names start with the desired base name, ignoring
    // case, can clash.
    val directoryFiles = listFiles()?.filter {
        it.isFile
                && it.extension == extension
                && it.name.startsWith(desiredFilenameWithoutExtension, ignoreCase = true)
    }
    val existingFilenames = directoryFiles?.map { it.nameWithoutExtension } ?: emptyList()

    // Builds the name tried for the given copy number
    fun nextCandidate(desiredFilenameWithoutExtension: String, copyIterationNum: Int): String =
            "$desiredFilenameWithoutExtension ($copyIterationNum)"

    var candidateFilename = desiredFilenameWithoutExtension
    var copyIterationNum = 0

    // Example: with report and report (1) present, this tries report (1) and then report (2),
    // which is returned.
    while (candidateFilename in existingFilenames) {
        ++copyIterationNum
        candidateFilename = nextCandidate(
                desiredFilenameWithoutExtension = desiredFilenameWithoutExtension,
                copyIterationNum = copyIterationNum
        )
    }

    return if (!extension.isNullOrEmpty()) {
        "$candidateFilename.$extension"
    } else {
        candidateFilename
    }
}

val File.isRasterTilePackage
    get() = FileHelper.rasterTilePackageExtensions.any {
        Files.getFileExtension(name)?.equals(it, ignoreCase = true) == true
    }

val File.isVectorTilePackage
    get() = FileHelper.vectorTilePackageExtensions.any {
        Files.getFileExtension(name)?.equals(it, ignoreCase = true) == true
    }
