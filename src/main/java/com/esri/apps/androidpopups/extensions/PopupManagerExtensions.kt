package com.esri.apps.androidpopups.extensions

import com.esri.arcgisruntime.mapping.popup.PopupField
import com.esri.arcgisruntime.mapping.popup.PopupManager

/**
 * Tries to get a field label from a [PopupManager]. If the label starts
 * with 'expression/', the label is set to null. Then [PopupManager.getFieldLabel]
 * will return the display name from the popup's layer's corresponding field.
 *
 * @param field The [PopupField] against which the title is needed.
 */
internal fun PopupManager.getFieldExpressionTitleOrLabel(field: PopupField): String? = field.run {
    // This sets the label on the field object itself, so later readers of this field also see
    // null, not the expression label.
    if (label.startsWith("expression/")) label = null
    getFieldLabel(field)
}

/**
 * Returns the formatted display value if it can be fetched for the given field.
 *
 * @param popupField The field from within a popup to fetch the value for.
 * @param defaultValue The optional default value to return if the field value cannot be fetched. Default is an empty string.
 */
internal fun PopupManager.tryGetFormattedValue(popupField: PopupField, defaultValue: String = ""): String = try {
    // Any Throwable, including errors, yields defaultValue, so with the default "" a failure looks
    // the same as an empty value.
    getFormattedValue(popupField)
} catch (e: Throwable) { defaultValue }
