/*
 * SearchView whose text alignment reaches its child views as well as itself. The constructors that
 * take attributes apply alignment from XML through ViewUtils. Each call to setTextAlignment sets
 * the value on the view and then on its children.
 */
package com.esri.appframework.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

import com.esri.apps.legacy.utils.ViewUtils;

public class SearchViewCompat extends SearchView {

    /**
     * This constructor has no attributes, so no alignment is applied.
     */
    public SearchViewCompat(Context context) {
        super(context);
    }

    public SearchViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTextAlignmentAttributes(attrs);
    }

    public SearchViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyTextAlignmentAttributes(attrs);
    }

    @Override
    public void setTextAlignment(int textAlignment) {
        super.setTextAlignment(textAlignment);
        // The base call aligns only this view; this line passes the same value down to the
        // children.
        ViewUtils.setTextAlignmentToChildren(this, textAlignment);
    }

    /**
     * Applies the text alignment from the given attributes.
     */
    private void applyTextAlignmentAttributes(AttributeSet attrs) {
        ViewUtils.setTextAlignmentFromAttributes(this, attrs);
    }
}
