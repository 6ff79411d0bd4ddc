/*
 * Pairs an optional, mutable title with an observable list of commands, rendered with a list
 * layout by default.
 */
package com.esri.apps.mvvmcomponents.command

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.R

open class CommandListViewModel @JvmOverloads constructor(
    collection: Collection<CommandViewModel>? = null,
    layoutResId: Int = R.layout.command_list_view_model,
    title: String? = null
) : ViewModel(layoutResId) {

    /**
     * Optional title.
     */
    var title: String? = title

    /**
     * Collection of [CommandViewModel] as an [ObservableList].
     */
    open val commands: ObservableList<CommandViewModel> by lazy {
        // Filled on first access from the constructor collection, and a null collection gives an
        // empty list. Later edits go through ObservableArrayList, which notifies observers of list
        // changes.
        ObservableArrayList<CommandViewModel>().also { it.addAll(collection ?: emptyList()) }
    }
}
