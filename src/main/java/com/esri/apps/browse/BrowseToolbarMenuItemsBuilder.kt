/*
 * Collects toolbar menu item view models for a browse screen through chained add calls. Each add
 * call creates one item, sets its visibility, appends it to the list and returns the builder, so
 * the list keeps the order of the calls. The search item feeds each query text change to whatever
 * browse view model the supplier holds at that moment. Tapping search or sort raises the matching
 * event for subscribers. Sort then asks the async provider for an activity, shows a dialog of sort
 * types and passes the chosen type and its order to the caller's delegate.
 */
package com.esri.apps.browse

import androidx.appcompat.app.AlertDialog
import androidx.databinding.Observable
import com.esri.apps.androidcore.activities.AsyncActivityProvider
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.browse.models.service.datasource.BrowseItemSortManager
import com.esri.apps.browse.viewmodels.SortTypeListItemViewModel
import com.esri.apps.browse.viewmodels.SortTypeListViewModel
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEvent
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.mvvmcomponents.MenuItemViewModel
import com.esri.apps.mvvmcomponents.SearchMenuItemViewModel
import com.esri.apps.mvvmcomponents.SearchViewModel
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils

class BrowseToolbarMenuItemsBuilder(
    private val asyncActivityProvider: AsyncActivityProvider,
    private val resourceProvider: ResourceProvider,
    private val browseViewModelSupplier: BrowseViewModelSupplier) {

  /**
   * No duplicate check: calling the same add method twice gives two items.
   */
  private val menuItems = mutableListOf<MenuItemViewModel>()

  fun addSearchMenuItem(visible: Boolean): BrowseToolbarMenuItemsBuilder {
    val searchViewModel = SearchViewModel(R.layout.eaf_browse_search_view_model).apply {
      isCompact = true
      queryHintText = resourceProvider.getString(R.string.eaf_search_map_hint)
      // The callback captures this search view model so it can read the current queryText whenever
      // the bound property id matches.
      addOnPropertyChangedCallback(getSearchPropertyChangeListener(this, browseViewModelSupplier))
    }
    // The invoked runnable only raises the search event; query text reaches the browse view model
    // through the property callback instead.
    val searchMenuItem = SearchMenuItemViewModel(R.menu.eaf_browse_search_tool_menu, R.id.eaf_browse_search_tool_menu_item, createSearchInvokedRunnable(), searchViewModel).apply {
      setVisible(visible)
    }
    menuItems.add(searchMenuItem)
    return this
  }

  private fun createSearchInvokedRunnable(): Runnable {
    return Runnable {
      trackSearchToolUsage()
    }
  }

  private fun trackSearchToolUsage() {
    _onBrowseSearchInvokedEvent.raise(this, null)
  }

  /**
   * Raised with this builder as sender and a null argument, because the payload type is Void.
   */
  private val _onBrowseSearchInvokedEvent: RaisableEvent<Void> = RaisableEventImpl()
  val onBrowseSearchInvokedEvent: Event<Void>
    get() = _onBrowseSearchInvokedEvent

  fun addWarningMenuItem(visible: Boolean): BrowseToolbarMenuItemsBuilder {
    val warningMenuItem = MenuItemViewModel(R.menu.eaf_browse_warning_menu, R.id.eaf_browse_warning_menu_item) {
      asyncActivityProvider.get { }
    }.apply {
      setVisible(visible)
    }
    menuItems.add(warningMenuItem)
    return this
  }

  fun addSortMeuItem(
    sortTypesList: List<BrowseItemSortManager.Type>,
    browseItemSortManager: BrowseItemSortManager,
    visible: Boolean,
    updateSortDelegate: (type: BrowseItemSortManager.Type, order: BrowseItemSortManager.Order) -> Unit):
      BrowseToolbarMenuItemsBuilder {

    // The sort event is raised on every tap, before the activity is requested for the dialog.
    val sortMenuItem = MenuItemViewModel(R.menu.eaf_browse_sort_menu, R.id.eaf_browse_sort_menu_item) {
      trackSortToolUsage()
      showSelectSortDialog(sortTypesList, browseItemSortManager, updateSortDelegate)
    }.apply { setVisible(visible) }
    menuItems.add(sortMenuItem)
    return this
  }

  private fun trackSortToolUsage() {
    _onBrowseSortInvokedEvent.raise(this, null)
  }

  private val _onBrowseSortInvokedEvent: RaisableEvent<Void> = RaisableEventImpl()
  val onBrowseSortInvokedEvent: Event<Void>
    get() = _onBrowseSortInvokedEvent

  /**
   * The delegate is wrapped in a Runnable, and unlike search and sort, no event is raised for this
   * item.
   */
  fun addAccountMeuItem(visible: Boolean, accountDelegate: () -> Unit): BrowseToolbarMenuItemsBuilder {
    val sortMenuItem = MenuItemViewModel(R.menu.eaf_account_menu, R.id.eaf_account_menu_item, Runnable { accountDelegate() }).apply {
      setVisible(visible)
    }
    menuItems.add(sortMenuItem)
    return this
  }

  /**
   * Returns the builder's own mutable list rather than a copy, so add calls made after build also
   * change the returned list.
   */
  fun build(): List<MenuItemViewModel> {
    return menuItems
  }

  private fun getSearchPropertyChangeListener(searchViewModel: SearchViewModel, browseViewModelSupplier: BrowseViewModelSupplier): Observable.OnPropertyChangedCallback {
    return object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        if (propertyId == BR.queryText) {
          // If the supplier has no browse view model at the time of the change, that text change
          // is dropped.
          browseViewModelSupplier.browseViewModel?.onQueryTextChange(searchViewModel.queryText)
        }
      }
    }
  }

  private fun showSelectSortDialog(
    sortTypesList: List<BrowseItemSortManager.Type>,
    browseItemSortManager: BrowseItemSortManager,
    updateSortDelegate: (type: BrowseItemSortManager.Type, order: BrowseItemSortManager.Order) -> Unit) {

    // The dialog is built inside the callback because it needs the activity as its context.
    asyncActivityProvider.get { activity ->
      val dialog: AlertDialog = AlertDialog.Builder(activity).setTitle(R.string.eaf_sort_by_title).create()
      // The listener is given the dialog so that picking a type can close it.
      val listener = createSortItemSelectedListener(dialog, updateSortDelegate)
      dialog.setView(DataBindingUtils.createView(activity, null, SortTypeListViewModel(listener, browseItemSortManager, sortTypesList)))
      dialog.show()
    }
  }

  private fun createSortItemSelectedListener(dialog: AlertDialog, updateSortDelegate: (type: BrowseItemSortManager.Type, order: BrowseItemSortManager.Order) -> Unit): SortTypeListItemViewModel.ItemSelectedListener {
    return object : SortTypeListItemViewModel.ItemSelectedListener {
      override fun onItemSelected(type: BrowseItemSortManager.Type) {
        // The dialog is closed before the delegate runs.
        dialog.dismiss()
        val defaultOrderType: BrowseItemSortManager.Order = BrowseItemSortManager.Order.ASCENDING
        // Picking DATE gives DESCENDING and any other type gives ASCENDING, whatever order the
        // sort manager currently holds.
        val order: BrowseItemSortManager.Order = if (type == BrowseItemSortManager.Type.DATE) {
          BrowseItemSortManager.Order.DESCENDING
        } else {
          defaultOrderType
        }
        updateSortDelegate(type, order)
      }
    }
  }
}
