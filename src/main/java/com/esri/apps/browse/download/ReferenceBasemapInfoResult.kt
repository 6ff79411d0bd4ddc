package com.esri.apps.browse.download

/**
 *  Represents the possible outcomes of getting reference basemap info from
 *  the repository.
 */
internal sealed class ReferenceBasemapInfoResult {
    /**
     *  Use reference basemap [referenceBasemapInfo] to download offline map.
     */
    data class Params(val referenceBasemapInfo: ReferenceBasemapInfo) : ReferenceBasemapInfoResult()

    /**
     *  Get the default reference basemap from the server when downloading
     *  the offline map.
     */
    class UseDefaultBasemap : ReferenceBasemapInfoResult()

    /**
     *  Cancel the download.
     */
    class CancelDownload : ReferenceBasemapInfoResult()
}
