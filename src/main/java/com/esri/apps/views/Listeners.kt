/*
 * Adapters that let callers supply lambdas, or override single callbacks, instead of implementing
 * every method of a platform listener; any callback left unset does nothing.
 */
package com.esri.apps.views

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * Both handlers default to no-ops, so a caller can pass only one of them by name.
 */
class SimpleOnAttachStateChangeListener(
    private val attachHandler: (View) -> Unit = {},
    private val detachHandler: (View) -> Unit = {}
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) = attachHandler(v)
    override fun onViewDetachedFromWindow(v: View) = detachHandler(v)
}

/** A text watcher that does nothing unless overridden. */
open class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
