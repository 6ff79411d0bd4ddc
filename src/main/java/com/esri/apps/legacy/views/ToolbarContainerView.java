/*
 * A Material app bar that, once inflated, holds a toolbar, a toolbar container group and a footer
 * slot, and lets callers swap the single footer view. It registers itself as the toolbar's
 * elevation owner. It can also pass its own elevation calls on to another ElevationOwner set
 * through setElevationOwner. The fields stay null until onFinishInflate runs, so callers must wait
 * for inflation to finish before using the getters or setFooterView.
 */
package com.esri.apps.legacy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.esri.apps.legacy.R;
import com.esri.apps.views.ElevationOwner;
import com.esri.apps.views.ElevationOwnerHost;
import com.esri.apps.views.Toolbar;
import com.google.android.material.appbar.AppBarLayout;

public class ToolbarContainerView extends AppBarLayout implements ElevationOwner, ElevationOwnerHost {
    private Toolbar mToolbar;
    private ViewGroup mToolbarViewGroup;
    private ViewGroup mFooterContainer;
    private ElevationOwner mElevationOwner;

    public ToolbarContainerView(Context context) {
        super(context);

    }

    public ToolbarContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // don't do normal AppBarLayout outline provider stuff
        setOutlineProvider(null);
        // The layout must contain all three ids; mToolbar is used on the next lines without a null
        // check.
        mToolbar = findViewById(R.id.eaf_toolbar);
        mToolbarViewGroup = findViewById(R.id.eaf_toolbar_container);
        mFooterContainer = findViewById(R.id.eaf_toolbar_footer_container);
        mToolbar.setElevationOwner(this);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public ViewGroup getToolbarViewGroup() {
        return mToolbarViewGroup;
    }

    /**
     * Clearing first keeps the footer container at zero or one child, which getFooterView relies
     * on. Passing null just removes the current footer.
     */
    public void setFooterView(View view) {
        mFooterContainer.removeAllViews();
        if (view != null) {
            mFooterContainer.addView(view);
        }
    }

    /**
     * Returns the only footer child, or null when setFooterView was never called or was last
     * called with null.
     */
    public View getFooterView() {
        if (mFooterContainer.getChildCount() > 0) {
            return mFooterContainer.getChildAt(0);
        }
        else {
            return null;
        }
    }


    /*
     ***********************************
     * ElevationOwner implementation.  *
     ***********************************
     */

    @Override
    public void setElevation(float elevation) {
        // Calls made while the superclass constructor runs also see a null delegate, so they reach
        // AppBarLayout's own elevation.
        if (mElevationOwner == null) {
            super.setElevation(elevation);
        }
        else {
            mElevationOwner.setElevation(elevation);
        }
    }

    @Override
    public float getElevation() {
        if (mElevationOwner == null) {
            return super.getElevation();
        }
        else {
            return mElevationOwner.getElevation();
        }
    }

    /**
     * Passing null turns delegation off again, and later calls use this view's own elevation.
     */
    @Override
    public void setElevationOwner(ElevationOwner owner) {
        mElevationOwner = owner;
    }
}
