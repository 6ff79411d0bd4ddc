/*
 * Two binding adapters for the same four attributes, alike except for the container type
 * (FrameLayout or LinearLayout), set a bookmark title and then fix the container's height from how
 * many lines the title wraps to.
 */
package com.esri.apps.mapping.bookmarks

import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter

// Sizes the container to the title's line count once the text has been laid out.
@BindingAdapter("bind:itemTitle", "bind:itemTitleText", "bind:itemSingleLineHeight", "bind:itemDoubleLineHeight")
fun bindBookmarkText(frameLayout: FrameLayout, textView: TextView, title: String, singleLineHeight: Float, doubleLineHeight: Float) {
    textView.text = title
    textView.viewTreeObserver.addOnPreDrawListener(object: ViewTreeObserver.OnPreDrawListener{
        override fun onPreDraw(): Boolean {
            // The listener removes itself first, so the resize runs on a single pre-draw pass per
            // binding rather than on every frame.
            textView.viewTreeObserver.removeOnPreDrawListener(this)
            val layout = textView.layout
            val lines = layout.lineCount
            var height = 0
            // One line gives singleLineHeight and two give doubleLineHeight; zero lines, or three
            // or more, leave the height at 0. For example, a doubleLineHeight of 72.5 becomes 72.
            when(lines) {
                0 -> {}
                1 -> {height = singleLineHeight.toInt()}
                2 -> {height = doubleLineHeight.toInt()}
            }
            val lp = frameLayout.layoutParams
            lp.height = height
            // Reassigning the layout params is what makes the container apply the new height.
            frameLayout.layoutParams = lp
            return true
        }
    })
}

/**
 * Same behaviour as the FrameLayout version, for LinearLayout containers.
 */
@BindingAdapter("bind:itemTitle", "bind:itemTitleText", "bind:itemSingleLineHeight", "bind:itemDoubleLineHeight")
fun bindBookmarkText(linearLayout: LinearLayout, textView: TextView, title: String, singleLineHeight: Float, doubleLineHeight: Float) {
    textView.text = title
    textView.viewTreeObserver.addOnPreDrawListener(object: ViewTreeObserver.OnPreDrawListener{
        override fun onPreDraw(): Boolean {
            textView.viewTreeObserver.removeOnPreDrawListener(this)
            val layout = textView.layout
            val lines = layout.lineCount
            var height = 0
            when(lines) {
                0 -> {}
                1 -> {height = singleLineHeight.toInt()}
                2 -> {height = doubleLineHeight.toInt()}
            }
            val lp = linearLayout.layoutParams
            lp.height = height
            linearLayout.layoutParams = lp
            return true
        }
    })
}
