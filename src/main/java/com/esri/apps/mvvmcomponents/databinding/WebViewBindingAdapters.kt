package com.esri.apps.mvvmcomponents.databinding

import android.webkit.WebView
import androidx.databinding.BindingAdapter

/**
 * Shows the HTML in the web view; null shows an empty page.
 */
@BindingAdapter("data")
fun bindData(webView: WebView, html: String?) {
    webView.loadDataWithBaseURL(null, html.orEmpty(), "text/html", "UTF-8", null)
}
