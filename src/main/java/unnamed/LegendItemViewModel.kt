/*
 * Wraps one legend entry for display, builds a symbol image view model from that entry's symbol,
 * and counts two items as equal when they wrap equal legend infos.
 */
package unnamed

import com.esri.appframework.R
import com.esri.apps.mvvm.ViewModel
import com.esri.arcgisruntime.layers.LegendInfo

/**
 * View model for single legend item.
 */
class LegendItemViewModel(val legendInfo: LegendInfo) : ViewModel(LAYOUT_ID) {

    val legendSymbolImageViewModel = SymbolImageViewModel(legendInfo.symbol)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison means an instance of a subclass never equals an instance of this
        // class.
        if (javaClass != other?.javaClass) return false

        other as LegendItemViewModel

        if (legendInfo != other.legendInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes only legendInfo, matching equals.
        return legendInfo.hashCode()
    }

    companion object {
        private val LAYOUT_ID = R.layout.eaf_legend_item_view_model_layout
    }
}
