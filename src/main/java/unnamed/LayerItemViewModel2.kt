/*
 * Presents one LayerContentItem as a layer row and keeps the row's load status, error message and
 * visibility in step with it. The constructor subscribes to the item's loadStatus changes and
 * applies the current load state once; each later change reruns the same derivation. Visibility
 * set from outside is written back to the item, but visibility derived from load state is not.
 */
package unnamed

import androidx.databinding.Bindable
import androidx.databinding.Observable
import com.esri.appframework.R
import com.esri.apps.legacy.EsriAppContextProvider
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.loadable.LoadStatus

class LayerItemViewModel2(
    val layerContentItem: LayerContentItem,
    layerSelectionListener: ResultListener
) : LayerItemViewModel(
    layerSelectionListener, layerContentItem.content.name
) {

    /**
     * Starts from the content's visibility, and writes new values back to layerContentItem,
     * except those set from the load state.
     */
    @get:Bindable
    override var isVisible: Boolean by bindable(
        BR.visible,
        layerContentItem.content.isVisible,
        { _, new -> if (!applyingLoadState) layerContentItem.isVisible = new }
    )

    /**
     * Filled by LayersViewModel.addSubLayers, and read only when this row is visible.
     */
    val childLayers = mutableListOf<LayerItemViewModel2>()

    /**
     * True only while updateLoadState assigns isVisible, so the derived value is not pushed back
     * into layerContentItem.
     */
    private var applyingLoadState = false

    init {
        setCanChangeLayerVisibility(layerContentItem.content.canChangeVisibility())

        layerContentItem.addOnPropertyChangedCallback(object: Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (propertyId == BR.loadStatus) {
                    updateLoadState()
                }
            }
        })
        updateLoadState()
    }

    /**
     * Hash and equality follow layerContentItem alone, so two rows over the same item compare
     * equal.
     */
    override fun hashCode(): Int {
        return layerContentItem.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is LayerItemViewModel2 -> false
            else -> layerContentItem == other.layerContentItem
        }
    }

    private fun updateLoadState() {
        loadStatus = layerContentItem.loadStatus
        (layerContentItem.content as? Layer)?.let { layer ->
            var loadError: String? = null
            // An embedded JSON error takes precedence and shows the sign-in-required text;
            // otherwise the cause's message is used, then the error's own message, then empty.
            if (layer.loadError != null && (isJsonEmbeddedError(layer.loadError))) {
                loadError = EsriAppContextProvider.getContext().getString(R.string.eaf_sign_in_required)
            }

            if (loadError == null) {
                loadError = layer.loadError?.cause?.localizedMessage
            }

            if (loadError == null) {
                loadError = layer.loadError?.localizedMessage
            }

            errorMessage = loadError ?: ""
            applyingLoadState = true
            // A FAILED or loading layer shows as hidden even when layer.isVisible is true.
            isVisible = (loadStatus == LoadStatus.LOADED) && layer.isVisible
            applyingLoadState = false
        }
    }
}
