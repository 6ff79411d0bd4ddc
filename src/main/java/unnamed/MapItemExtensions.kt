package unnamed

/**
 * Returns whether this map item represents a mobile map package.
 */
val MapItem.isMobileMapPackage : Boolean
    get() = this is GeographicMapItem && mapInfo.mapPackage != null
