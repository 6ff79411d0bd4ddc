/*
 * Base view model for one row of a layer list. Setting a load status recomputes three derived
 * flags, and the visibility setter notifies bindings. Selecting a row hands it to a listener
 * supplied at construction. Subclasses can override isVisible.
 */
package unnamed

import androidx.databinding.Bindable
import com.esri.appframework.R
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.loadable.LoadStatus

abstract class LayerItemViewModel(
        private val layerSelectionListener: ResultListener,
        val title: String
) : ViewModel(LAYOUT_ID) {

    companion object {
        private val LAYOUT_ID = R.layout.eaf_layer_item_view_model_layout
    }

    @get:Bindable
    var loadStatus: LoadStatus by bindable(BindingIds.loadStatus, LoadStatus.LOADING) { _, newValue ->
        loaded = newValue == LoadStatus.LOADED
        loading = newValue == LoadStatus.LOADING
        // NOT_LOADED also counts as failed. For example, NOT_LOADED gives loaded=false,
        // loading=false and loadingFailed=true.
        loadingFailed = newValue == LoadStatus.FAILED_TO_LOAD || newValue == LoadStatus.NOT_LOADED
    }

    @get:Bindable
    var loaded: Boolean by bindable(BindingIds.loaded, false)

    @get:Bindable
    var loading: Boolean by bindable(BindingIds.loading, false)

    @get:Bindable
    var loadingFailed: Boolean by bindable(BindingIds.loadingFailed, true)

    @get:Bindable
    var errorMessage: String by bindable(BindingIds.errorMessage, "")

    private var visible = false

    open var isVisible: Boolean
        get() = visible
        set(value) {
            visible = value
        }

    @Bindable
    private var canChangeLayerVisibility = true

    @Bindable
    private var canToggleLayerVisibility = true

    fun setCanChangeLayerVisibility(canChangeLayerVisibility: Boolean) {
        val oldCanChange = this.canChangeLayerVisibility
        this.canChangeLayerVisibility = canChangeLayerVisibility
        notifyPropertyChanged(oldCanChange, this.canChangeLayerVisibility, BindingIds.canChangeLayerVisibility)
        // canToggleLayerVisibility is notified as well, so bindings on it re-read after this
        // change.
        notifyPropertyChanged(BindingIds.canToggleLayerVisibility)
    }

    /**
     * True only when changes are allowed and the layer has loaded, so an item that is loading or
     * failed returns false.
     */
    fun isLayerVisibilityChangeable() = canChangeLayerVisibility && loaded

    /**
     * Passes this item to the listener given at construction.
     */
    fun onSelected() = layerSelectionListener.onResult(this)
}
