/*
 * Extensions that add one text field to an AlertDialog.Builder, show the dialog and keep its
 * positive button enabled only while the field's text passes a validator. Both do the same steps
 * in the same order: inflate a layout, forward each non-null text change to the caller, add the
 * initial text, then show the dialog. Wiring that needs the positive button comes after show(),
 * because the dialog's buttons exist only once it has been created. Enter presses the positive
 * button, and focusing the field shows the keyboard.
 */
package com.esri.apps.legacy.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.esri.apps.core.strings.emptyToNull
import com.esri.apps.legacy.R
import com.esri.apps.views.SimpleTextWatcher
import com.esri.apps.views.helpers.DisableButtonValidatorTextWatcher
import com.esri.apps.views.helpers.EnterKeyListener
import com.esri.apps.views.helpers.ShowKeyboardOnFocusHelper
import com.google.android.material.textfield.TextInputLayout
import com.google.common.base.Function

fun AlertDialog.Builder.addRequiredValueEditTextAndShow(
    editTextHint: CharSequence,
    editTextUpdateCallback: (CharSequence) -> Unit,
    initialValue: CharSequence? = null,
    selectInitialValue: Boolean = false,
    validator: ((CharSequence?) -> Boolean)? = null,
    inputType: Int? = null
): AlertDialog {
    // The default validator accepts any non-empty text, so a string of spaces counts as valid and
    // a null initial value leaves OK disabled.
    val validatorFunction = validator ?: { value: CharSequence? -> value != null && value.isNotEmpty() }
    val inflater = LayoutInflater.from(context)
    val linkedViews = inflater.inflate(R.layout.eaf_alert_dialog_edit_text_layout, null)
    val editText = linkedViews.findViewById<EditText>(R.id.eaf_alert_dialog_editText)
    editText.setHint(editTextHint)
    // This watcher is registered before the initial value is appended, so the caller's callback
    // also receives that initial text.
    editText.addTextChangedListener(object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            s?.let(editTextUpdateCallback)
        }
    })

    // append puts the cursor after the initial text.
    initialValue?.let(editText::append)

    setView(linkedViews)
    // show() has to come before getButton; without it there is no positive button to enable or
    // click.
    val alertDialog = show()
    val okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
    // The enabled state is set here from the initial value because the validating watcher is added
    // later and reacts only to later edits, so with a null initialValue, validatorFunction(null)
    // is false and OK starts disabled.
    okButton.isEnabled = validatorFunction(initialValue?.toString())
    val softEnterOk = Runnable { okButton.performClick() }
    editText.setOnKeyListener(EnterKeyListener(softEnterOk))

    val alertWindow = alertDialog.window
    editText.onFocusChangeListener = ShowKeyboardOnFocusHelper(alertWindow)
    // This wraps the Kotlin validator in a Guava Function, the type
    // DisableButtonValidatorTextWatcher takes.
    val guavaValidator = Function { text: CharSequence? -> validatorFunction(text) }
    editText.addTextChangedListener(DisableButtonValidatorTextWatcher(okButton, guavaValidator))
    inputType?.let { editText.inputType = inputType }

    // Selecting the whole text lets the first keystroke replace it.
    if (selectInitialValue) editText.setSelection(0, editText.length())
    return alertDialog
}


fun AlertDialog.Builder.addTextInputEditTextAndShow(
    editTextHint: CharSequence,
    editTextUpdateCallback: (CharSequence) -> Unit,
    initialValue: CharSequence? = null,
    selectInitialValue: Boolean = false,
    validator: ((CharSequence?) -> Boolean)? = null,
    inputType: Int? = null
): AlertDialog {
    // Unlike the other extension's default, the text is trimmed before it goes through
    // emptyToNull, so padding alone is not what decides validity.
    val validatorFunction = validator ?: { value: CharSequence? -> value?.trim()?.emptyToNull() != null }
    val inflater = LayoutInflater.from(context)
    val linkedViews = inflater.inflate(R.layout.alert_dialog_text_input_edit_text_layout, null)

    val textInputLayout = linkedViews.findViewById<TextInputLayout>(R.id.location_profile_name_text_input_layout)
    val editText = linkedViews.findViewById<EditText>(R.id.alert_dialog_text_input_edit_text)
    // The hint goes on the TextInputLayout, not the EditText, and the ?. skips it if the layout
    // has no view with that id.
    textInputLayout?.hint = editTextHint

    editText.addTextChangedListener(object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            s?.let(editTextUpdateCallback)
        }
    })

    initialValue?.let(editText::append)

    setView(linkedViews)
    val alertDialog = show()
    val okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
    okButton.isEnabled = validatorFunction(initialValue?.toString())
    val softEnterOk = Runnable { okButton.performClick() }
    editText.setOnKeyListener(EnterKeyListener(softEnterOk))

    editText.onFocusChangeListener = ShowKeyboardOnFocusHelper(alertDialog.window)
    val guavaValidator = Function { text: CharSequence? -> validatorFunction(text) }
    editText.addTextChangedListener(DisableButtonValidatorTextWatcher(okButton, guavaValidator))
    inputType?.let { editText.inputType = inputType }

    if (selectInitialValue) editText.setSelection(0, editText.length())
    return alertDialog
}
