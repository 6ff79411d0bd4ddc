package com.esri.apps.views

/** A view whose elevation others may set in its place. */
interface ElevationOwner {
    fun setElevation(elevation: Float)
    fun getElevation(): Float
}

/** A view that hands its elevation to an [ElevationOwner]. */
interface ElevationOwnerHost {
    fun setElevationOwner(owner: ElevationOwner?)
}
