/*
 * Lists the saved places from the places manager as item view models and shows an empty-state
 * message when there are none. Remove and rename callbacks are built here and given to each item.
 * Removing updates the manager and the local list, and the list's removal callback then refreshes
 * the empty state and notifies the bound places property. Renaming edits the place's title through
 * a text dialog and saves all places.
 */
package unnamed

import androidx.databinding.Bindable
import androidx.databinding.ObservableArrayList
import com.esri.appframework.R
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.legacy.EsriAppContextProvider
import com.esri.apps.legacy.function.Consumer
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.databinding.SimpleObservableListOnListChangedCallback
import com.esri.apps.mvvmcomponents.results.EmptyStateViewModel

class PlacesViewModel(
        private val resourceProvider: ResourceProvider,
        private val placesManager: PlacesManager,
        onPlaceSelected: (PlacePoint) -> Unit
) : ViewModel(R.layout.eaf_places_view_model) {

    @get:Bindable
    var scrollPosition by bindable(BindingIds.scrollPosition, 0)

    val scrollViewId = R.id.eaf_places_recycler_view

    @get:Bindable
    val emptyStateViewModel = EmptyStateViewModel()

    init {
        updateEmptyState()
    }

    /**
     * The manager's list is changed before _places because removing from _places fires the removal
     * callback, which recomputes the empty state from the manager's list.
     */
    private val removePlace: (PlaceItemViewModel) -> Unit = { item ->
        placesManager.clearPopup()
        placesManager.myPlaces.remove(item.place)
        _places.remove(item)
    }

    /**
     * Displays a dialog that prompts the user to rename the place.
     */
    private val renamePlace: (PlaceItemViewModel) -> Unit = { placeItem ->
        TextInputDialog.showTextInputDialog(
                EsriAppContextProvider.getActivity(),
                R.string.eaf_my_places_rename_place_title,
                0,
                R.string.eaf_places_rename,
                R.string.eaf_cancel,
                placeItem.place.title,
                R.string.eaf_my_places_dialog_hint,
                Consumer<String> { text ->
                    placeItem.place.title = text
                    // Saves after the title is changed, so the stored places include the new name.
                    placesManager.savePlaces()
                }
        )
    }

    /**
     * Declared after removePlace and renamePlace because initializers run in order; moved above
     * them, the items would be built before those callbacks are assigned.
     */
    private val _places = ObservableArrayList<PlaceItemViewModel>().also {
        it.addAll(placesManager.myPlaces.map { place ->
            PlaceItemViewModel(place, onPlaceSelected, removePlace, renamePlace)
        })
        it.addOnListChangedCallback(createPlacesListCallback())
    }

    @get:Bindable
    val places: List<PlaceItemViewModel>
        get() = _places.toList()

    fun scrollToTop() {
        scrollPosition = 0
    }

    private fun createPlacesListCallback(): SimpleObservableListOnListChangedCallback<ObservableArrayList<PlaceItemViewModel>> {
        return object : SimpleObservableListOnListChangedCallback<ObservableArrayList<PlaceItemViewModel>>() {
            /**
             * Only removals are handled, and removal is the only change this class makes to
             * _places after the callback is attached.
             */
            override fun onItemRangeRemoved(sender: ObservableArrayList<PlaceItemViewModel>?, positionStart: Int, itemCount: Int) {
                updateEmptyState()
                notifyPropertyChanged(BindingIds.places)
            }
        }
    }

    private fun updateEmptyState() {
        // read from the manager, since the list is still unset while the constructor runs
        when {
            !placesManager.myPlaces.isEmpty() -> {
                emptyStateViewModel.title = ""
                emptyStateViewModel.message = ""
            }
            else -> {
                emptyStateViewModel.title = resourceProvider.getString(R.string.eaf_my_places_empty_title)
                emptyStateViewModel.message = resourceProvider.getString(R.string.eaf_my_places_empty_subtitle)
            }
        }
    }
}
