/*
 * An ObservableArrayList that also warns EnhancedOnListChangedCallback listeners before items are
 * removed, while those items are still in the list. Callbacks added through its own methods are
 * kept in a second list used for those warnings and for whole-list change notices, and are also
 * registered with the base class for its usual events. The two replace methods unregister the
 * listeners while swapping contents, then send their own summary events.
 */
package com.esri.apps.mvvmcomponents.databinding

import androidx.databinding.ObservableArrayList
import java.util.concurrent.CopyOnWriteArrayList

@Suppress("unused")
open class EnhancedObservableArrayList<T> : ObservableArrayList<T>() {
    @Transient
    private val listeners = CopyOnWriteArrayList<EnhancedOnListChangedCallback<EnhancedObservableArrayList<T>>>()

    override val size: Int
        get() = super.size

    fun addOnListChangedCallback(listener: EnhancedOnListChangedCallback<EnhancedObservableArrayList<T>>) {
        synchronized(listeners) { listeners.add(listener); super.addOnListChangedCallback(listener) }
    }

    fun removeOnListChangedCallback(listener: EnhancedOnListChangedCallback<EnhancedObservableArrayList<T>>) {
        synchronized(listeners) { listeners.remove(listener); super.removeOnListChangedCallback(listener) }
    }

    override fun clear() {
        // The whole range is announced before clearing; an empty list announces a count of 0.
        notifyPreRemove(0, size)
        super.clear()
    }

    override fun removeAt(index: Int): T {
        notifyPreRemove(index, 1)
        return super.removeAt(index)
    }

    override fun remove(element: T): Boolean = indexOf(element).let { i ->
        when {
            // Going through removeAt sends the pre-removal notice; only the first equal element is
            // removed.
            i >= 0 -> true.also { removeAt(i) }
            else -> false
        }
    }

    public override fun removeRange(fromIndex: Int, toIndex: Int) {
        // The count is toIndex - fromIndex, so removeRange(2, 5) announces 3 items starting at 2.
        notifyPreRemove(fromIndex, toIndex - fromIndex)
        return super.removeRange(fromIndex, toIndex)
    }

    fun muffledReplaceWith(
        newValues: List<T>
    ) {
        // Lists compare element by element in order, so identical contents do nothing.
        if (this == newValues) return
        // With listeners detached, clear and addAll send no item events to them, and the re-added
        // listeners get a single onChanged.
        synchronized(listeners) {
            listeners.toList().also { localListeners ->
                localListeners.forEach(this::removeOnListChangedCallback)
                clear()
                addAll(newValues)
                localListeners.forEach(this::addOnListChangedCallback)
                notifyChanged()
            }
        }
    }

    /**
     * Announces each removed element in advance while the old contents are still present, then
     * reports removals and insertions one element at a time, and a change of the whole list when
     * the kept elements come in another order.
     */
    fun replaceWith(
        newValues: List<T>
    ) {
        if (this == newValues) return
        val removedValues = filter { !newValues.contains(it) }
        val removedIndices = mutableListOf<Int>()
        val addedValues = newValues.filter { !contains(it) }
        // Compares the order of kept elements in old and new lists: [a, b, c] to [b, a] counts as
        // reordered.
        val reordered = filter { newValues.contains(it) } != newValues.filter { contains(it) }

        // Each removed value takes its first unclaimed index, so duplicates get distinct,
        // ascending indices: [a, b, a] to [b] yields 0 and 2.
        removedValues.forEach { value ->
            indices.first { this[it] == value && it !in removedIndices }.let { index ->
                notifyPreRemove(index, 1)
                removedIndices.add(index)
            }
        }

        synchronized(listeners) {
            listeners.toList().also { localListeners ->
                localListeners.forEach(this::removeOnListChangedCallback)
                clear()

                // Each earlier removal shifts later ones down by one, so indices 0 and 2 are
                // reported as removals at 0 and then 1.
                removedIndices.forEachIndexed { shift, removedIndex ->
                    localListeners.forEach { it.onItemRangeRemoved(this, removedIndex - shift, 1) }
                }

                addAll(newValues)
                localListeners.forEach(this::addOnListChangedCallback)
                // Insertions go out after listeners are re-added, at the value's first index in
                // the new contents.
                addedValues.forEach { value ->
                    listeners.forEach { it.onItemRangeInserted(this, indexOf(value), 1) }
                }
                if (reordered) notifyChanged()
            }
        }
    }

    private fun notifyPreRemove(start: Int, count: Int) {
        listeners.forEach {
            it.onPreItemRangeRemoved(this, start, count)
        }
    }

    private fun notifyChanged() {
        listeners.forEach {
            it.onChanged(this)
        }
    }

    @Suppress("unused")
    open class EnhancedOnListChangedCallback<L : EnhancedObservableArrayList<*>> :
        SimpleObservableListOnListChangedCallback<L>() {
        /**
         * No-op by default so subclasses override it only when they need the advance notice.
         */
        open fun onPreItemRangeRemoved(sender: L?, positionStart: Int, itemCount: Int) {
            /* no op */
        }
    }
}
