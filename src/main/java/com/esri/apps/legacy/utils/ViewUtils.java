/*
 * Applies text alignment to views, either from an android:textAlignment XML attribute or
 * recursively to every descendant of a view group.
 */
package com.esri.apps.legacy.utils;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    /**
     * Applies the android:textAlignment attribute, if given, to view.
     */
    public static void setTextAlignmentFromAttributes(View view, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // -1 is returned when the attribute is absent, so it means "not given" and leaves the
        // view's alignment unchanged.
        int alignment = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "textAlignment", -1);
        if (alignment != -1) {
            view.setTextAlignment(alignment);
        }
    }

    public static void setTextAlignmentToChildren(ViewGroup viewGroup, int textAlignment) {
        // Each child is set before its own children are visited, so groups nested at any depth
        // also get the alignment.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setTextAlignment(textAlignment);
            if (child instanceof ViewGroup) {
                setTextAlignmentToChildren((ViewGroup) child, textAlignment);
            }
        }
    }
}
