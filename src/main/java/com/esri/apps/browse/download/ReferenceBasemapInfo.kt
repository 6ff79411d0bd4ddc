package com.esri.apps.browse.download

/**
 *  Provides a directory and filename for an offline reference basemap
 *  tile package.
 */
internal data class ReferenceBasemapInfo(val directory: String,
                                         val filename: String)
