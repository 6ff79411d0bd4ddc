/*
 * ImageView that draws its background bitmap rotated against the map's rotation. Map rotation
 * events update mAngle, which re-evaluates visibility and schedules a redraw. A click resets the
 * map viewpoint rotation to 0 through the MapViewController reached via the touch dispatcher, and
 * it also zeroes the local angle at once. The compass is GONE while not enabled, and also while
 * the angle is exactly 0 if hideWhenNorth is set.
 */
package com.esri.appframework.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.esri.appframework.R;
import com.esri.apps.legacy.utils.PictureUtils;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;

import unnamed.MapTouchDispatcher;
import unnamed.MapViewController;

/**
 * A simple class for displaying and controlling a compass.
 */
public class Compass extends ImageView implements MapRotationChangedListener {
    private final static String TAG = "Compass";

    private static final long serialVersionUID = 1L;
    /**
     * Current map rotation in degrees; hideWhenNorth tests this exact value against 0.
     */
    private float mAngle = 0;

    /** Reference to the touch listener. */
    private MapTouchDispatcher mMapViewControllerTouchListener;
    private Paint mPaint;
    private Bitmap mBitmap;
    private Matrix mMatrix;
    private boolean mHideWhenNorth;
    /**
     * Starts false, so the compass stays GONE until setEnabled(true) is called.
     */
    private boolean mIsEnabled;

    private final OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final MapViewController mapViewController = getMapViewController();
            // Without a controller, the click only re-evaluates visibility and the angle stays as
            // it is.
            if (mapViewController != null) {
                mapViewController.setViewpointRotation(0.0);
                // Also set our local angle to immediately have rotation feedback before map update.
                setRotationAngle(0.0);
            }
            updateVisibility();
        }
    };

    public Compass(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);

        mMatrix = new Matrix();
        mAngle = 0;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Compass, 0, 0);
        mHideWhenNorth = typedArray.getBoolean(R.styleable.Compass_hideWhenNorth, false);
        typedArray.recycle();

        updateVisibility();

        // Converted once here, and onDraw rotates only this bitmap.
        mBitmap = PictureUtils.drawableToBitmap(this.getBackground());

        setOnClickListener(mOnClickListener);
    }

    private void applyMapRotation(double rotationInDegrees) {
        setRotationAngle(rotationInDegrees);
    }

    /**
     * Only records the enabled state and updates visibility; the view itself is not disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
        updateVisibility();
    }

    public void setResetRotationAngleOnClick(boolean reset) {
        if (reset) {
            setOnClickListener(mOnClickListener);
        } else {
            setOnClickListener(null);
        }
    }

    public void setHideWhenNorth(boolean hideWhenNorth) {
        mHideWhenNorth = hideWhenNorth;
        updateVisibility();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mMatrix.reset();
        // Rotates by the negated map angle about the bitmap centre. For example, a map rotation of
        // 90 turns the bitmap by -90 degrees. The pivot uses integer division, so a 49x49 bitmap
        // pivots at (24, 24).
        mMatrix.postRotate(-mAngle, mBitmap.getWidth() / 2, mBitmap.getHeight() / 2);

        canvas.drawBitmap(mBitmap, mMatrix, mPaint);

        // The rotated bitmap is drawn first, so any image set on the ImageView is painted over it.
        super.onDraw(canvas);
    }

    @Override
    public void mapRotationChanged(final MapRotationChangedEvent mapRotationChangedEventArgs) {
        final double curMapRotation = mapRotationChangedEventArgs.getSource().getMapRotation();
        applyMapRotation(curMapRotation);
    }

    private MapViewController getMapViewController() {
        return mMapViewControllerTouchListener == null ? null : mMapViewControllerTouchListener.getMapViewController();
    }

    private void updateVisibility() {
        // The float comparison is exact, so a rotation of 0.01 still keeps the compass visible
        // when hideWhenNorth is set.
        if (!mIsEnabled || (mAngle == 0 && mHideWhenNorth)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private void setRotationAngle(double rotationInDegrees) {
        mAngle = (float) rotationInDegrees;
        updateVisibility();
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }
}
