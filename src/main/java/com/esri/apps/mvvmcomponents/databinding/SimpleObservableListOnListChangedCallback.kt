/*
 * Base class for list listeners. Each of the five change callbacks takes a nullable sender and
 * returns without effect, so subclasses override only the events they react to.
 */
package com.esri.apps.mvvmcomponents.databinding

import androidx.databinding.ObservableList

/**
 * An [ObservableList.OnListChangedCallback] whose methods do nothing, to override only those needed.
 */
open class SimpleObservableListOnListChangedCallback<T : ObservableList<*>> : ObservableList.OnListChangedCallback<T>() {
    override fun onChanged(sender: T?) {}
    override fun onItemRangeChanged(sender: T?, positionStart: Int, itemCount: Int) {}
    override fun onItemRangeInserted(sender: T?, positionStart: Int, itemCount: Int) {}
    override fun onItemRangeMoved(sender: T?, fromPosition: Int, toPosition: Int, itemCount: Int) {}
    override fun onItemRangeRemoved(sender: T?, positionStart: Int, itemCount: Int) {}
}
