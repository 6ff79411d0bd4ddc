/*
 * Shows a markup group as a layer row whose visibility is read from and written straight back to
 * the group; the row is marked LOADED at construction.
 */
package unnamed

import androidx.databinding.Bindable
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.loadable.LoadStatus

class MarkupLayerItemViewModel(val markupLayer: MarkupGroup, layerSelectionListener: ResultListener) :
        LayerItemViewModel(layerSelectionListener, markupLayer.name) {


    @get:Bindable
    override var isVisible: Boolean by bindable(
        BR.visible,
        markupLayer.isVisible,
        { _, new -> markupLayer.isVisible = new }
    )

    init {
        loadStatus = LoadStatus.LOADED
    }
}
