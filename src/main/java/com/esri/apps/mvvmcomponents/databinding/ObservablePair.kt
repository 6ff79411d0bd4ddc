package com.esri.apps.mvvmcomponents.databinding

import androidx.databinding.BaseObservable
import kotlin.properties.Delegates

/**
 * ObservablePair is a subclass of [BaseObservable]. It manages a pair of values for data binding,
 * such as a combination of latitude and longitude or width and height.
 * <b/> Observe/monitor the changing values of the ObservablePair instead of observing/monitoring
 * diaply of the values them self.
 *
 * @param first The initial value for the first element of the pair, or null if there is no
 * initial value.
 * @param second The initial value for the second element of the pair, or null if there is no
 * initial value.
 *
 */
class ObservablePair<A, B>(
    first: A? = null,
    second: B? = null
) : BaseObservable() {

    // Notifies observers whenever the value changes.
    var first: A? by Delegates.observable(first) { _, _, _ -> notifyChange() }

    /**
     * The observer fires on every assignment, even with an unchanged value, and notifyChange()
     * reports all properties.
     */
    var second: B? by Delegates.observable(second) { _, _, _ -> notifyChange() }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Compared as a Pair of the current values, so it equals a Pair holding the same values.
        val pair = Pair(first, second)
        return pair == other || (other is ObservablePair<*, *> && pair == Pair(other.first, other.second))
    }

    /**
     * The hash follows the current values and changes whenever first or second changes.
     */
    override fun hashCode(): Int {
        val pair = Pair(first, second)
        return pair.hashCode()
    }

    override fun toString(): String {
        val pair = Pair(first, second)
        return pair.toString()
    }
}
