/*
 * Exposes a mutable observable detail text and a nullable text-color setter.
 */
package unnamed

import com.esri.apps.event.observable.MutableObservableValue

interface DetailTextModel {
    fun getDetailTextValue(): MutableObservableValue<String>
    fun setDetailTextColor(textColor: Int?)
}
