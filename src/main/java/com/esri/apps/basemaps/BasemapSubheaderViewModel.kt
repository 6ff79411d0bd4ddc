/*
 * Bindable section heading that shows a fixed title.
 */
package com.esri.apps.basemaps

import com.esri.apps.mvvm.ViewModel

class BasemapSubheaderViewModel(
    val title: String
) : ViewModel(R.layout.eaf_basemap_subheader_view_model)
