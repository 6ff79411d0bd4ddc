/*
 * Header row for the layer list. Equality and hash use only heading, so two headers with the same
 * heading but a different divider compare equal.
 */
package unnamed

import com.esri.appframework.R
import com.esri.apps.mvvm.ViewModel

class LayersHeaderViewModel(val heading: String, val divider: Boolean = false) : ViewModel(R.layout.eaf_layers_header_view_model) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        return heading == (other as LayersHeaderViewModel).heading
    }

    override fun hashCode() = heading.hashCode()
}
