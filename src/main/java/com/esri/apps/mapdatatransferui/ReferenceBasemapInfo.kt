/*
 * Pairs a reference basemap's on-device directory with its file name.
 */
package com.esri.apps.mapdatatransferui

internal data class ReferenceBasemapInfo(val directory: String, val filename: String)
