package com.esri.apps.settings.preferences

import android.content.Context
import android.util.AttributeSet
import com.esri.apps.settings.R

/**
 * Reads the layout of a custom preference's content from its "contentLayout" attribute.
 */
class CustomPreferenceLayoutPropertyExtractor(context: Context, attrs: AttributeSet) {
    val contentLayoutId: Int =
        attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "contentLayout", R.layout.settings_layout)
}
