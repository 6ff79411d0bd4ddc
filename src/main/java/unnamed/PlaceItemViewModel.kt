/*
 * View model for one saved place row. Selecting the row passes its place to the owner, and the
 * row's popup menu offers remove and rename, each handing this view model to a callback supplied
 * by the owner.
 */
package unnamed

import android.view.View
import android.widget.PopupMenu
import androidx.databinding.Bindable
import com.esri.appframework.R
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable

class PlaceItemViewModel(
        val place: PlacePoint,
        private val onPlaceSelected: (PlacePoint) -> Unit,
        private val onPlaceRemoved: (PlaceItemViewModel) -> Unit,
        private val onPlaceRenamed: (PlaceItemViewModel) -> Unit
) : ViewModel(R.layout.eaf_place_item_view_model) {

    @get:Bindable
    var singleLine by bindable(BindingIds.singleLine, true)

    fun selectPlace() {
        onPlaceSelected(place)
    }

    private fun remove() {
        onPlaceRemoved(this)
    }

    private fun rename() {
        onPlaceRenamed(this)
    }

    fun showPopupMenu(view: View) {
        val menu = PopupMenu(view.context, view)
        menu.inflate(R.menu.eaf_places_popup_menu)
        // Every click is reported as handled, including menu ids matched by neither branch.
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.eaf_places_remove_menu_item -> remove()
                R.id.eaf_places_rename_menu_item -> rename()
            }
            true
        }
        menu.show()
    }
}
