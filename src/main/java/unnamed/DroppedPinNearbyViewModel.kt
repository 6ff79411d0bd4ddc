/*
 * Backs the dropped pin's nearby tab by holding the selection listener, the bound content and an
 * identifying flag, and works out from the content and the flag whether to show an empty state.
 */
package unnamed

import androidx.databinding.Bindable
import com.esri.appframework.R
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryRecyclerView.ElementSelectionListener
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.scrollable.ScrollViewIdSupplier
import com.esri.arcgisruntime.mapping.GeoElement

class DroppedPinNearbyViewModel(val recyclerViewListener: ElementSelectionListener) : ViewModel(R.layout.eaf_dropped_pin_nearby_view_model), ScrollViewIdSupplier {
    override val scrollViewId = R.id.eaf_drop_pin_nearby_recyclerView

    private var elements = listOf<GeoElement>()

    /**
     * The setter notifies scrollPosition on every set, even when the value is unchanged.
     */
    @Bindable
    var scrollPosition = 0
        set(value) {
            field = value
            notifyPropertyChanged(BindingIds.scrollPosition)
        }

    @get:Bindable
    var content by bindable(BindingIds.content, InfoPanelContent()) { _, _ ->
        notifyPropertyChanged(BindingIds.contentEmpty)
    }

    /**
     * Reports empty only once identifying has ended, so empty content while identifying is true
     * gives false.
     */
    @get:Bindable
    val contentEmpty: Boolean
        get() = content.isEmpty() && !identifying

    // contentEmpty depends on identifying, so it is refreshed whenever identifying changes
    @get:Bindable
    var identifying by bindable(BindingIds.identifying, true) { _, _ ->
        notifyPropertyChanged(BindingIds.contentEmpty)
    }
}
