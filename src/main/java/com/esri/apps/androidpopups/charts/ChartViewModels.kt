package com.esri.apps.androidpopups.charts

import com.esri.apps.androidpopups.R
import com.esri.apps.mvvm.ViewModel

/** One value of a chart and its label. */
data class ChartEntry(val label: String, val value: Double)

open class ChartViewModel(layoutResId: Int, val entries: List<ChartEntry>) : ViewModel(layoutResId)

/** Bars along the horizontal axis, or columns when [vertical]. */
class BarChartViewModel(entries: List<ChartEntry>, val vertical: Boolean) : ChartViewModel(R.layout.bar_chart_view_model, entries)

class LineChartViewModel(entries: List<ChartEntry>) : ChartViewModel(R.layout.line_chart_view_model, entries)

class PieChartViewModel(entries: List<ChartEntry>) : ChartViewModel(R.layout.pie_chart_view_model, entries)

class ChartLegendViewModel(val labels: List<String>) : ViewModel(R.layout.chart_legend_view_model)
