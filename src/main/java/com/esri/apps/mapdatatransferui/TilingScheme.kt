package com.esri.apps.mapdatatransferui

/** A set of levels of detail, ordered from the most detailed (smallest scale) to the least. */
class TilingScheme(lods: List<Lod>) {

    val lods: List<Lod> = lods.distinct().sortedBy { it.scale }

    fun isSubsetOfOrEquivalent(other: TilingScheme) = other.lods.containsAll(lods)

    /**
     * The levels between [maxScale] (most detailed) and [minScale] (least detailed); a minScale of 0
     * or less sets no limit.
     */
    fun getValidLevelsForScales(maxScale: Double, minScale: Double) =
        lods.filter { it.scale >= maxScale && (minScale <= 0.0 || it.scale <= minScale) }

    companion object {
        private const val EARTH_CIRCUMFERENCE_METERS = 2 * Math.PI * 6378137.0
        private const val TILE_SIZE_PIXELS = 256
        private const val METERS_PER_INCH = 0.0254
        private const val DPI = 96.0

        /** The scale of a level of the web mercator tiling scheme (256 pixel tiles at 96 dpi). */
        fun webMercatorScale(level: Int) =
            EARTH_CIRCUMFERENCE_METERS / TILE_SIZE_PIXELS / (1L shl level) * DPI / METERS_PER_INCH

        /** The web mercator tiling scheme with its levels 0 to 23. */
        val arcGisOnline = TilingScheme((0..23).map { Lod(webMercatorScale(it)) })
    }
}
