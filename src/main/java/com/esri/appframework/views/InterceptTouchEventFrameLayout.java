/*
 * A FrameLayout that hands its interception decision to a TouchEventHandler that callers provide.
 */
package com.esri.appframework.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.TouchEventCallbacks;

public class InterceptTouchEventFrameLayout extends FrameLayout implements TouchEventCallbacks {

    /**
     * While null, interception falls back to FrameLayout's default.
     */
    private TouchEventHandler mInterceptTouchEventListener;

    public InterceptTouchEventFrameLayout(Context context) {
        super(context);
    }

    public InterceptTouchEventFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchEventFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public InterceptTouchEventFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setInterceptTouchEventListener(TouchEventHandler interceptTouchEventListener) {
        mInterceptTouchEventListener = interceptTouchEventListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When a handler is set, its result replaces the default. Returning true takes the gesture
        // from the children and sends later events of it to this layout's onTouchEvent.
        return mInterceptTouchEventListener != null ? mInterceptTouchEventListener.onTouchEvent(ev)
                : super.onInterceptTouchEvent(ev);
    }
}
