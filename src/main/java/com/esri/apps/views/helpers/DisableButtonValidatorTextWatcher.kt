/*
 * Keeps a button's enabled state in step with an edit field's text, rechecking it on every change.
 */
package com.esri.apps.views.helpers

import android.widget.Button
import com.esri.apps.views.SimpleTextWatcher
import com.google.common.base.Function

/** Enables [button] only while [validator] accepts the text. */
class DisableButtonValidatorTextWatcher(
    private val button: Button,
    private val validator: Function<in String, Boolean>
) : SimpleTextWatcher() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Null text is validated as an empty string, and only a result of exactly true enables the
        // button; false or null disables it.
        button.isEnabled = validator.apply(s?.toString() ?: "") == true
    }
}
