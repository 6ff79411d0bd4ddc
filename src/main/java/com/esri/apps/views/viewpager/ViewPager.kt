package com.esri.apps.views.viewpager

import android.content.Context
import android.util.AttributeSet

/**
 * A pager that, when its height is not fixed, is as tall as its decor views plus its tallest page.
 */
open class ViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.viewpager.widget.ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // The pager adds its pages while it measures: the first measure of a new adapter makes them.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            var decor = 0
            var page = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                if ((child.layoutParams as LayoutParams).isDecor) decor += child.measuredHeight
                else page = maxOf(page, child.measuredHeight)
            }
            var height = decor + page + paddingTop + paddingBottom
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) height = minOf(height, MeasureSpec.getSize(heightMeasureSpec))
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
