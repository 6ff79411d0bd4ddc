package com.esri.apps.mvvmcomponents.scrollable

/**
 * A view model whose layout scrolls in the view with this id.
 */
interface ScrollViewIdSupplier {
    val scrollViewId: Int
}
