/*
 * Changes an activity's status bar colour and icon shade for one owner object, and later puts back
 * what was there before. The two public setters save the colour and system UI visibility flags
 * seen before the first change. restore reapplies them only when called with the same owner, then
 * clears the saved state so the next change captures afresh. The public methods are synchronized
 * because they share these saved fields.
 */
package com.esri.apps.androidcomponents.system;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class StatusBarColorManager {
    private static final String TAG = StatusBarColorManager.class.getSimpleName();
    /**
     * Sentinel for both saved fields meaning nothing has been captured yet, and the value returned
     * when a colour cannot be read.
     */
    private static final int INVALID = -1;

    private int     mInitialColor = INVALID;
    private int     mInitialSystemUiVisibility = INVALID;
    /**
     * Compared by reference in restore; from API 21 it is set on each colour change, so the latest
     * caller becomes the owner.
     */
    private Object  mOwner;

    public synchronized void setStatusBarColorWithLightIcons(Activity activity,
                                                             @ColorInt int newColor,
                                                             @NonNull Object owner) {
        setStatusBarColor(activity, newColor, owner);
        // Light icons mean clearing the light-status-bar flag, which happens only from API 23.
        setLightStatusBarIcons(activity);
    }

    public synchronized void setStatusBarColorWithDarkIcons(Activity activity,
                                                            @ColorInt int newColor,
                                                            @NonNull Object owner) {
        setStatusBarColor(activity, newColor, owner);
        setDarkStatusBarIcons(activity);
    }

    public synchronized void restore(@NonNull Activity activity, @NonNull Object owner) {
        // A different owner leaves everything unchanged, so one caller cannot undo another
        // caller's colour.
        if (mOwner != owner) {
            return;
        }

        if (mInitialColor != INVALID) {
            // The saved colour is already set, so setStatusBarColor does not capture again here.
            setStatusBarColor(activity, mInitialColor, owner);
        }

        if (mInitialSystemUiVisibility != INVALID) {
            activity.getWindow().getDecorView().setSystemUiVisibility(mInitialSystemUiVisibility);
        }

        // Cleared only after both restores, because clearing first would make setStatusBarColor
        // capture the current colour as the initial one.
        mInitialColor = INVALID;
        mInitialSystemUiVisibility = INVALID;
        mOwner = null;
    }

    private void setStatusBarColor(Activity activity, @ColorInt int newColor, @NonNull Object owner) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        if (mInitialColor == INVALID) {
            mInitialColor = getStatusBarColor(activity);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set before the equality check, so requesting the colour already shown still takes
            // ownership.
            mOwner = owner;
            Window window = activity.getWindow();

            if(window.getStatusBarColor() == newColor) {
                return;
            }

            // Translucent status must be cleared and the bar-background flag set for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(newColor);

        } else {
            Log.i(TAG, "Status bar color is not supported on pre-lollipop devices.");
        }
    }

    /**
     * Requires api level 23 and up.
     */
    private void setDarkStatusBarIcons(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        View decorView = activity.getWindow().getDecorView();

        // Like the colour, visibility is captured only on the first change, so restore returns it
        // to the value from before any change.
        captureInitialSystemUiVisibility(activity);

        int newFlags = decorView.getSystemUiVisibility();
        newFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(newFlags);
    }

    /**
     * Requires api level 23 and up.
     */
    private void setLightStatusBarIcons(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        View decorView = activity.getWindow().getDecorView();

        captureInitialSystemUiVisibility(activity);

        int newFlags = decorView.getSystemUiVisibility();
        // Clearing only this bit keeps any other visibility flags the decor view already had.
        newFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(newFlags);
    }

    private void captureInitialSystemUiVisibility(Activity activity) {
        if (mInitialSystemUiVisibility == INVALID) {
            mInitialSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        }
    }

    @ColorInt
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private int getStatusBarColor(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return INVALID;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 the method returns INVALID instead, so no colour is saved and restore
            // has nothing to reapply.
            return activity.getWindow().getStatusBarColor();
        } else {
            Log.i(TAG, "Status bar color is not supported on pre-lollipop devices.");
            return INVALID;
        }
    }
}
