package com.esri.apps.mapdatatransferui

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.arcgisruntime.arcgisservices.LevelOfDetail
import java.text.NumberFormat
import kotlin.math.roundToLong

/**
 * A level of detail a map area is downloaded to: the map scale, and a name for the default levels.
 * Levels with the same scale (to the nearest whole number) are equal.
 */
class Lod(val scale: Double, private val name: String? = null) {

    constructor(levelOfDetail: LevelOfDetail) : this(levelOfDetail.scale)

    /** The scale as "1:N", for example "1:1,128"; null for a scale of 0 or less. */
    val scaleDescription: String?
        get() = if (scale > 0) "1:" + NumberFormat.getIntegerInstance().format(scale.roundToLong()) else null

    @Suppress("UNUSED_PARAMETER")
    fun getLabel(resourceProvider: ResourceProvider): String =
        name?.let { n -> scaleDescription?.let { "$n ($it)" } ?: n } ?: scaleDescription.orEmpty()

    override fun equals(other: Any?) = other is Lod && other.scale.roundToLong() == scale.roundToLong()

    override fun hashCode() = scale.roundToLong().hashCode()

    /** The named levels offered when a map's levels fit the web mercator tiling scheme (its levels 3 to 22). */
    object Defaults {
        private fun level(level: Int, name: String) = Lod(TilingScheme.webMercatorScale(level), name)

        val world = level(3, "World")
        val continent = level(4, "Continent")
        val countriesBig = level(5, "Countries (big)")
        val countriesSmall = level(6, "Countries (small)")
        val statesProvinces = level(7, "States/Provinces")
        val stateProvince = level(8, "State/Province")
        val counties = level(9, "Counties")
        val county = level(10, "County")
        val metropolitanArea = level(11, "Metropolitan Area")
        val cities = level(12, "Cities")
        val city = level(13, "City")
        val town = level(14, "Town")
        val neighborhood = level(15, "Neighborhood")
        val streets = level(16, "Streets")
        val street = level(17, "Street")
        val buildings = level(18, "Buildings")
        val building = level(19, "Building")
        val smallBuilding = level(20, "Small Building")
        val rooms = level(21, "Rooms")
        val room = level(22, "Room")

        /** Ordered from the most detailed level to the least. */
        val all = listOf(room, rooms, smallBuilding, building, buildings, street, streets, neighborhood, town, city,
            cities, metropolitanArea, county, counties, stateProvince, statesProvinces, countriesSmall, countriesBig,
            continent, world)
    }
}
