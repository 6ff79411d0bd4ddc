/*
 * Turns strings, booleans and object references into View visibility constants for layout binding
 * expressions. Data binding applies the two @BindingConversion methods by itself when a
 * CharSequence or boolean value meets an int attribute; the others run only when an expression
 * calls them.
 */
package com.esri.apps.mvvmcomponents;

import android.view.View;

import androidx.databinding.BindingConversion;

import com.esri.apps.core.strings.CharSequenceExtensionsKt;

/**
 * Collection of handy data binding converters
 */
public class BindingConverters {

    private BindingConverters() {
    }

    @BindingConversion
    public static int stringNotEmptyToVisibility(CharSequence value) {
        return CharSequenceExtensionsKt.isNullOrEmpty(value) ? View.GONE : View.VISIBLE;
    }

    public static int inverseStringNotEmptyToVisibility(CharSequence value) {
        return CharSequenceExtensionsKt.isNullOrEmpty(value) ? View.VISIBLE : View.GONE;
    }

    /**
     * INVISIBLE keeps the view's space in the layout, while GONE, which the other converters use,
     * removes it.
     */
    public static int convertBooleanToInvisibleVisibility(boolean value) {
        return value ? View.VISIBLE : View.INVISIBLE;
    }

    @BindingConversion
    public static int convertBooleanToVisibility(boolean value) {
        return value ? View.VISIBLE : View.GONE;
    }

    public static int isNotNullToVisibility(Object value) {
        return value != null ? View.VISIBLE : View.GONE;
    }
}
