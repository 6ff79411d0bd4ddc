/*
 * Holds one label and value row of a feature popup for data binding, and exposes the value for
 * display through displayedValue. A blank value is shown as a placeholder string, and changing the
 * value notifies listeners of both value and displayedValue.
 */
package com.esri.apps.androidpopups

import android.text.util.Linkify
import androidx.databinding.Bindable
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable

class FeaturePopupAttributeViewModel(private val resourceProvider: ResourceProvider,
                                     label: String,
                                     value: String?,
                                     valueAutoLinkMask: Int = Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES) :
        ViewModel(R.layout.feature_popup_attribute_view_model) {

    @get:Bindable
    var label by bindable(BR.label, label)

    @Bindable
    var value: String? = value
        set(value) {
            // The old displayed text has to be captured before field changes, because
            // displayedValue is computed from value.
            val oldDisplayedValue = displayedValue
            val oldValue = field
            field = value
            notifyPropertyChanged(oldValue, value, BR.value)
            notifyPropertyChanged(oldDisplayedValue, displayedValue, BR.displayedValue)
        }

    @get:Bindable
    val displayedValue: String?
        get() = if ((value ?: "").isBlank()) {
            resourceProvider.getString(R.string.popup_empty_attribute_value)
        }
        else {
            value
        }

    /**
     * Bit mask of the link types to detect in the value; by default these are web URLs and email
     * addresses.
     */
    @get:Bindable
    var valueAutoLinkMask: Int by bindable(BR.valueAutoLinkMask, valueAutoLinkMask)
}
