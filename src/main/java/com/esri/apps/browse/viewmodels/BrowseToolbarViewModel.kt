/*
 * Toolbar view model that keeps a search flag in step with the search menu item's expanded state
 * and adjusts the other menu items to match. Setting searchActive expands or collapses the search
 * item and then runs updateState. Changes the search item makes to its own expanded state come
 * back through onMenuItemPropertyChanged and set the flag. Activation runs updateState, and
 * deactivation runs resetState, which restores the status bar color and drops search focus. The
 * menu item lookups scan menuItems again on each access.
 */
package com.esri.apps.browse.viewmodels

import androidx.core.content.ContextCompat
import androidx.databinding.Bindable
import androidx.databinding.Observable

import com.esri.apps.androidcomponents.activity.setStatusBarColorFromColorRes
import com.esri.apps.browse.BR
import com.esri.apps.browse.R
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.legacy.EsriAppContextProvider
import com.esri.apps.legacy.utils.DrawableUtils
import com.esri.apps.mvvmcomponents.MenuItemViewModel
import com.esri.apps.mvvmcomponents.SearchMenuItemViewModel
import com.esri.apps.mvvmcomponents.ToolbarViewModel

class BrowseToolbarViewModel(
    title: String?
) : ToolbarViewModel(title, R.layout.eaf_browse_toolbar_view_model), ActivateListener {
    override fun onActivated() {
        updateState()
    }

    override fun onDeactivated() {
        resetState()
    }

    @get:Bindable
    var searchActive = false
        set(value) {
            val oldValue = field
            field = value
            // A repeated value stops here, so when the search item reports back the expanded state
            // it was just given, nothing more happens.
            if (notifyPropertyChanged(oldValue, value, BR.searchActive)) {
                searchMenuItem?.isExpanded = searchActive
                updateState()
            }
        }

    /**
     * This is null when the menu has no search item, and every use below is then skipped.
     */
    private val searchMenuItem: SearchMenuItemViewModel?
        get() = menuItems.filterIsInstance<SearchMenuItemViewModel>().firstOrNull()

    private val accountMenuItem: MenuItemViewModel?
        get() {
            menuItems.forEach {
                // The first item with the account id wins, or null if none matches. sortMenuItem
                // matches the sort id the same way.
                if (it.itemId == R.id.eaf_account_menu_item) {
                    return it
                }
            }
            return null
        }

    private val sortMenuItem: MenuItemViewModel?
        get() {
            menuItems.forEach {
                if (it.itemId == R.id.eaf_browse_sort_menu_item) {
                    return it
                }
            }
            return null
        }

    @get:Bindable
    var showProgressBar = false
        set(value) {
            val oldValue = field
            field = value
            notifyPropertyChanged(oldValue, value, BR.showProgressBar)
        }

    fun resetSearch() {
        searchActive = false
        clearSearchQuery()
    }

    fun clearSearchQuery() {
        searchMenuItem?.actionViewModel?.queryText = ""
    }

    override fun onMenuItemPropertyChanged(sender: Observable?, propertyNameId: Int) {
        super.onMenuItemPropertyChanged(sender, propertyNameId)

        // Other senders and properties only get the base handling.
        if ((sender is SearchMenuItemViewModel) && (propertyNameId == BR.expanded)) {
            searchActive = sender.isExpanded
        }
    }

    private fun updateState() {
        accountMenuItem?.let {
            it.setVisible(!searchActive)
        }

        sortMenuItem?.let {
            it.icon = DrawableUtils.tintWrapped(
                ContextCompat.getDrawable(
                    EsriAppContextProvider.getContext(),
                    R.drawable.eaf_sort_white_24dp
                ),
                ContextCompat.getColor(EsriAppContextProvider.getContext(), R.color.eaf_black_87)
            )
        }

        if (searchActive) {
            // Leaving search does not clear focus here. Only resetState does that.
            searchMenuItem?.actionViewModel?.isFocused = true
        }
    }

    private fun resetState() {
        EsriAppContextProvider.getActivity().setStatusBarColorFromColorRes(
            R.color.eaf_primary_dark
        )

        searchMenuItem?.actionViewModel?.isFocused = false
    }
}
