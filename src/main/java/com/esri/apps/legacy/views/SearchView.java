package com.esri.apps.legacy.views;

import android.content.Context;
import android.util.AttributeSet;

import com.esri.appframework.common.SearchViewCompat;

/**
 * The search view used in search layouts.
 */
public class SearchView extends SearchViewCompat {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
