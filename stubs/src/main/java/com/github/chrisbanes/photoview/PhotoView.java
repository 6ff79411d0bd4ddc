// Stand-in for PhotoView (served only outside the registries here): an ImageView that keeps its zoom limits, without gestures.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private float mMinimumScale = 1.0f;
    private float mMediumScale = 1.75f;
    private float mMaximumScale = 3.0f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getMaximumScale() {
        return mMaximumScale;
    }

    /** @throws IllegalArgumentException unless the minimum, medium and maximum scales stay in ascending order */
    public void setMaximumScale(float maximumScale) {
        if (mMinimumScale >= mMediumScale || mMediumScale >= maximumScale) {
            throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
        }
        mMaximumScale = maximumScale;
    }
}
