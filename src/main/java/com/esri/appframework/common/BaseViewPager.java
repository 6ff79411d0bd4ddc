/*
 * ViewPager whose swiping can be switched off, either with the pagingEnabled XML attribute or with
 * setPagingEnabled at runtime. While disabled, the pager neither intercepts nor consumes touch
 * events. Each child it adds takes on the pager's rotationY.
 */
package com.esri.appframework.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.esri.appframework.R;

public class BaseViewPager extends ViewPager {

    private final static String TAG = "BaseViewPager";
    /**
     * Defaults to true, which also covers the code-only constructor because it reads no
     * attributes.
     */
    private boolean mPagingEnabled = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseViewPager, 0, 0);
        try {
            mPagingEnabled = a.getBoolean(R.styleable.BaseViewPager_pagingEnabled, true);
        } catch (Throwable t) {
            // Ignore attribute failures and keep paging enabled.
        } finally {
            // Recycled in finally, so the TypedArray is released even when reading the attribute
            // throws.
            a.recycle();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPagingEnabled) {
            return super.onTouchEvent(ev);
        } else {
            // Leaving the event unconsumed lets it pass to the parent views.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (mPagingEnabled) {
                return super.onInterceptTouchEvent(ev);
            } else {
                return false;
            }
        } catch (IllegalArgumentException ex) {
            // An IllegalArgumentException from the superclass is logged and treated as no
            // interception, so the gesture goes on to the children.
            Log.w(TAG, "Error in onInterceptTouchEvent()", ex);
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        //Ensure the child's RotationY property is kept consistent with the pager.
        child.setRotationY(getRotationY());
        super.addView(child, index, params);
    }
}
