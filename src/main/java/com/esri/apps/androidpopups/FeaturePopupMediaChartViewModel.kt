package com.esri.apps.androidpopups

import androidx.databinding.Bindable
import com.esri.apps.androidpopups.charts.BarChartViewModel
import com.esri.apps.androidpopups.charts.ChartEntry
import com.esri.apps.androidpopups.charts.ChartLegendViewModel
import com.esri.apps.androidpopups.charts.ChartViewModel
import com.esri.apps.androidpopups.charts.LineChartViewModel
import com.esri.apps.androidpopups.charts.PieChartViewModel
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.mapping.popup.PopupManager
import com.esri.arcgisruntime.mapping.popup.PopupMedia

/**
 * A chart of a popup's media, drawn from the feature's values of the chart's fields.
 */
class FeaturePopupMediaChartViewModel(
    val popupMedia: PopupMedia,
    val popupManager: PopupManager,
    layoutId: Int? = null
) : ViewModel(layoutId ?: R.layout.feature_popup_media_chart_view_model) {

    val title: String? = popupManager.getMediaTitle(popupMedia)
    val caption: String? = popupManager.getMediaCaption(popupMedia)

    private val entries = popupManager.getMediaChartValues(popupMedia).map { (label, value) -> ChartEntry(label, value) }

    val chartViewModel: ChartViewModel? = when (popupMedia.type) {
        PopupMedia.Type.BAR_CHART -> BarChartViewModel(entries, vertical = false)
        PopupMedia.Type.COLUMN_CHART -> BarChartViewModel(entries, vertical = true)
        PopupMedia.Type.LINE_CHART -> LineChartViewModel(entries)
        PopupMedia.Type.PIE_CHART -> PieChartViewModel(entries)
        else -> null
    }

    val legendViewModel: ChartLegendViewModel? = if (popupMedia.type == PopupMedia.Type.PIE_CHART) ChartLegendViewModel(entries.map { it.label }) else null

    @get:Bindable
    var scrollViewId: Int by bindable(BR.scrollViewId, 0)
}
