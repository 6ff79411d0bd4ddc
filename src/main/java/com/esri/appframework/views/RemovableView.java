/*
 * A layout that stacks a removal-text view at index 0 under one content view at index 1.
 * startRemoval slides the content right by this layout's width, then fades the text out, and
 * forwards start, end and cancel events to the caller's listener. reset stops both animations
 * without callbacks and restores positions. Most public mutators post their work through
 * UiUtils.runOnUiThread. mAnimatingRemoval keeps a second startRemoval from starting another run
 * while one is in progress.
 */
package com.esri.appframework.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.esri.appframework.R;
import com.esri.apps.legacy.utils.UiUtils;

import java.util.concurrent.TimeUnit;

public class RemovableView extends FrameLayout {

    private static final String TAG = RemovableView.class.getSimpleName();

    private static final long SLIDE_DURATION = TimeUnit.SECONDS.toMillis(1);
    private static final long FADE_DURATION = TimeUnit.SECONDS.toMillis(2);
    /**
     * 1000 ms slide plus 2000 ms fade gives 3000 ms for a full removal.
     */
    public static final long REMOVE_ANIMATION_DURATION = SLIDE_DURATION + FADE_DURATION;

    private TextView mTextView;
    private View mContentView;
    /**
     * Set by startRemoval. Cleared when the fade ends, on any cancel, or by reset.
     */
    private boolean mAnimatingRemoval = false;

    /**
     * Kept so cancelSlide and cancelFade can detach their listeners and stop them.
     */
    private ViewPropertyAnimator mSlideAnimator;
    private ViewPropertyAnimator mFadeAnimator;

    public RemovableView(Context context) {
        super(context);
        setupViews();
    }

    public RemovableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public RemovableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    @TargetApi(21)
    public RemovableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews();
    }

    private void setupViews() {
        mTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.eaf_removal_text_view, this, false);
        // Index 0 puts the text underneath, because FrameLayout draws later children on top. The
        // text shows only as the content slides away.
        addView(mTextView, 0 /* index */);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int childCount = getChildCount();
        // The count includes the removal text view, so 2 means exactly one XML child.
        if (childCount > 2) {
            throw new IllegalArgumentException("You may only set a single child in XML.");
        } else if (childCount == 2) {
            mContentView = getChildAt(1);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public void setContentView(View view) {
        // only remove previous child
        if (getChildCount() == 2) {
            removeViewAt(1);
        }
        mContentView = view;
        addView(mContentView, 1 /* index */);
    }

    /**
     * Unlike the CharSequence overload, this one sets the text directly on the calling thread.
     */
    public void setRemovalText(@StringRes int resId) {
        mTextView.setText(resId);
    }

    public void setRemovalText(final CharSequence removalText) {
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextView.setText(removalText);
            }
        });
    }

    public void reset() {
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both animators are cancelled with their listeners detached, so the caller's
                // listener gets no cancel event before the positions are restored.
                cancelFade();
                cancelSlide();

                mContentView.setTranslationX(0.f);
                mTextView.setAlpha(1.f);

                mAnimatingRemoval = false;
            }
        });
    }

    public void startRemoval(final Animator.AnimatorListener listener) {
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Repeated calls during a removal are ignored, so the listener sees only one run.
                if (!mAnimatingRemoval) {
                    mAnimatingRemoval = true;
                    animateSlide(listener);
                }
            }
        });
    }

    private void animateSlide(final Animator.AnimatorListener listener) {
        // Moving by getWidth pushes the content off the right edge. Only start is forwarded here;
        // the caller's onAnimationEnd waits for the fade.
        mSlideAnimator = mContentView.animate()
                .translationX(getWidth())
                .setDuration(SLIDE_DURATION)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        listener.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clears the slide listener so later animations on the content view do not
                        // call back into this chain. Then the fade starts.
                        cancelSlide();
                        animateFade(listener);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelSlide();
                        // The caller learns of the cancel, and clearing the flag lets a new
                        // removal start.
                        listener.onAnimationCancel(animation);
                        mAnimatingRemoval = false;
                    }
                });
    }

    private void animateFade(final Animator.AnimatorListener listener) {
        mFadeAnimator = mTextView.animate()
                .alpha(0.f)
                .setDuration(FADE_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        cancelFade();
                        // Only the fade's end reports onAnimationEnd to the caller, so the caller
                        // sees it at the end of the whole removal.
                        listener.onAnimationEnd(animation);
                        mAnimatingRemoval = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelFade();
                        listener.onAnimationCancel(animation);
                        mAnimatingRemoval = false;
                    }
                });
    }

    private void cancelSlide() {
        if (mSlideAnimator != null) {
            // The listener is detached before cancel, so cancelling does not fire
            // onAnimationCancel and forward it to the caller.
            mSlideAnimator.setListener(null);
            mSlideAnimator.cancel();
            mSlideAnimator = null;
        }
    }

    private void cancelFade() {
        if (mFadeAnimator != null) {
            mFadeAnimator.setListener(null);
            mFadeAnimator.cancel();
            mFadeAnimator = null;
        }
    }
}
