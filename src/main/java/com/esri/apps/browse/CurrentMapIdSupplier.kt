package com.esri.apps.browse

/**
 * Supplier for the items of maps that are opened.
 */
class CurrentMapIdSupplier {

    /**
     * ID of the current map.
     */
    var currentMapId: String? = null

    /**
     * ID of the parent webmap item of the current map, if any.
     */
    var parentWebmapItemId: String? = null

}
