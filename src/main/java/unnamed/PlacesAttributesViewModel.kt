/*
 * Holds a list of popup attribute view models and a scroll position as data-binding properties
 * backed by BindableProperty, with @get:Bindable exposing each getter to the binding layer.
 */
package unnamed

import androidx.databinding.Bindable

import com.esri.appframework.R
import com.esri.apps.androidpopups.FeaturePopupAttributeViewModel
import com.esri.apps.mvvm.BindableProperty
import com.esri.apps.mvvm.ViewModel

class PlacesAttributesViewModel protected constructor() : ViewModel(layoutResId = 0) {
    @get:Bindable
    var attributes: List<FeaturePopupAttributeViewModel> by BindableProperty<List<FeaturePopupAttributeViewModel>>()
    @get:Bindable
    var scrollPosition by BindableProperty<Int>()
    private var scrollViewId = 0

    companion object {
        private val LAYOUT_ID = R.layout.eaf_places_attributes_view_model
    }
}
