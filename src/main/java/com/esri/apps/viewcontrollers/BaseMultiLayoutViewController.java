package com.esri.apps.viewcontrollers;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Inflates its inner view into a frame and inflates it again on a configuration change, so the
 * layout for the new configuration is used. The state saved before the change is handed back.
 */
public abstract class BaseMultiLayoutViewController extends BaseViewController {
    private FrameLayout mFrame;

    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState) {
        mFrame = new FrameLayout(container != null ? container.getContext() : getContext());
        mFrame.addView(inflateInnerView(mFrame, savedInstanceState));
        return mFrame;
    }

    @Override
    public void detachView() {
        mFrame = null;
    }

    @Override
    public void onConfigurationChange(Configuration configuration) {
        if (mFrame != null) {
            Bundle state = saveState();
            mFrame.removeAllViews();
            mFrame.addView(inflateInnerView(mFrame, state));
        }
    }

    public abstract View inflateInnerView(ViewGroup container, Bundle savedInstanceState);
}
