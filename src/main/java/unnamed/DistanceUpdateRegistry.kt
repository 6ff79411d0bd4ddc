package unnamed

import com.esri.arcgisruntime.mapping.GeoElement

/**
 * Maintains a registry of [DistanceUpdatePair] instances
 *
 * @see DistanceBearingTracker
 */

interface DistanceUpdateRegistry {
    /**
     * Registers a new pair of listener and observable
     * Invoke [unregisterDistanceUpdate] when [textHolder] is no longer required
     *
     * @param [textHolder] The [DetailTextHolder] to be subscribed to update distance to [element]
     * @param [element] The [GeoElement] to be subscribed for by [textHolder]
     */
    fun registerDistanceUpdate(textHolder: DetailTextHolder?, element: GeoElement?)

    /**
     * Tells the [DistanceUpdateRegistry] to stop updating distance for [textHolder].
     *
     * @return True if distance update was removed for this holder, false otherwise
     */
    fun unregisterDistanceUpdate(textHolder: DetailTextHolder?): Boolean
}
