/*
 * Holds the dropped-pin details list and a bindable scroll position, and names the recycler view
 * that scrolls so a scroll provider can follow it.
 */
package unnamed

import androidx.databinding.Bindable
import com.esri.appframework.R
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewIdSupplier

class DroppedPinDetailsViewModel(val details: List<ViewModel>) : ViewModel(R.layout.eaf_drop_pin_details_view_model), ScrollViewIdSupplier {
    override val scrollViewId = R.id.eaf_drop_pin_details_recyclerView

    @get:Bindable
    var scrollPosition by bindable(BindingIds.scrollPosition, 0)
}
