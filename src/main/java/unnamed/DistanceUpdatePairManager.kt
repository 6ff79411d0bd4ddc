/*
 * Keeps one DistanceUpdatePair per DetailTextHolder and keeps the DistanceBearingTracker in step
 * with that map. Registering wraps the holder in a BottomRightDetailPresenter and pairs it with
 * the element. Unregistering drops the pair from both the map and the tracker.
 */
package unnamed

import com.esri.arcgisruntime.mapping.GeoElement

/**
 * A [DistanceUpdateRegistry] that keeps a [DistanceUpdatePair] for each registered [DetailTextHolder]
 */

class DistanceUpdatePairManager(
    private val distanceUpdater: DistanceBearingTracker
) : DistanceUpdateRegistry {
    private val distanceUpdatePairMap: MutableMap<DetailTextHolder, DistanceUpdatePair> =
        LinkedHashMap()

    override fun registerDistanceUpdate(textHolder: DetailTextHolder?, element: GeoElement?) {
        if (textHolder != null && element != null) {
            val presenter = BottomRightDetailPresenter(textHolder)
            val newPair = DistanceUpdatePair(presenter, element)
            // put returns the pair this holder had before, which is removed from the tracker
            // before the new pair is added, so re-registering never leaves two pairs tracked for
            // one holder.
            distanceUpdatePairMap.put(textHolder, newPair)?.let { distanceUpdater.removeDistanceUpdatePair(it) }
            distanceUpdater.addDistanceUpdatePair(newPair)
        }
    }

    override fun unregisterDistanceUpdate(textHolder: DetailTextHolder?): Boolean {
        return if (textHolder != null) {
            val distancePair = distanceUpdatePairMap.remove(textHolder)
            // Returns the tracker's own removal result, or false when the holder had no pair.
            distancePair?.let { distanceUpdater.removeDistanceUpdatePair(it) } ?: false
        } else false
    }
}
