/*
 * A LinearLayout that lets a TouchEventHandler decide whether touch events are taken from its
 * children.
 */
package com.esri.appframework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import unnamed.TouchEventCallbacks;

public class InterceptTouchEventLinearLayout extends LinearLayout implements TouchEventCallbacks {

    /**
     * Null means LinearLayout's own interception rules apply.
     */
    private TouchEventHandler mInterceptTouchEventListener;

    public InterceptTouchEventLinearLayout(Context context) {
        super(context);
    }

    public InterceptTouchEventLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchEventLinearLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setInterceptTouchEventListener(TouchEventHandler interceptTouchEventListener) {
        mInterceptTouchEventListener = interceptTouchEventListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The handler sees each event before the children. Returning true ends the children's part
        // in the gesture.
        return mInterceptTouchEventListener != null ? mInterceptTouchEventListener.onTouchEvent(ev)
                : super.onInterceptTouchEvent(ev);
    }
}
