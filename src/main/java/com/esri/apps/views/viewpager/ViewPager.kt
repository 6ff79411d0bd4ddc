package com.esri.apps.views.viewpager

import android.content.Context
import android.util.AttributeSet

open class ViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.viewpager.widget.ViewPager(context, attrs)
