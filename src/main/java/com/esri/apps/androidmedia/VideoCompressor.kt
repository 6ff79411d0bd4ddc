package com.esri.apps.androidmedia

import android.net.Uri
import com.esri.arcgisruntime.concurrent.ListenableFuture
import java.io.File

/**
 * Makes videos small enough to attach.
 */
interface VideoCompressor {
    /** Where compressed videos are written. */
    val destinationDir: File

    /** The size a compressed video aims at; larger videos are worth compressing. */
    val maxUncompressedBytes: Long
        get() = 10L * 1024 * 1024

    fun compress(uri: Uri): ListenableFuture<Uri>
}
