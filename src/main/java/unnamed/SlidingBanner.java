/*
 * Slides a view, inflated from a layout, up from the bottom edge of a root ViewGroup and back
 * down. attach inflates the view and adds it just below the root's bottom edge, posts a
 * VisibleYUpdater that computes the resting Y from the view's height, and registers on the event
 * bus. After a configuration change, both Y values are recomputed at the next layout, and the
 * banner is shown again if it had been visible. showAnimated and hideAnimated queue completion
 * callbacks and start a new animation of their kind only when none is running. hide slides the
 * banner out and then detaches it, which removes the view and unregisters from the bus.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.esri.apps.legacy.BusProvider;
import com.esri.apps.legacy.events.activity.OnConfigurationChangeEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collection;

public class SlidingBanner {

    /**
     * Slide duration in milliseconds, shared by show and hide.
     */
    private static final int ANIMATION_DURATION = 250;
    private static final Interpolator ANIMATION_INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * Callbacks waiting for the running show animation. They are added inside posted runnables and
     * drained by animation listeners, so both happen on the view's thread.
     */
    private Collection<Runnable> mShowRunnables = new ArrayList<>();
    private Collection<Runnable> mHideRunnables = new ArrayList<>();

    /**
     * True while a show animation runs, so further show requests only queue their callbacks;
     * mAnimatingHide does the same for hide.
     */
    private boolean mAnimatingShow;
    private boolean mAnimatingHide;

    /**
     * Receives this banner when the banner view is clicked; while it is null, clicks do nothing.
     */
    private OnBannerClickListener mOnClickListener;

    private View mView;
    private ViewGroup mRoot;
    private int mLayoutRes;

    /**
     * Y at which the banner rests fully shown: root height minus banner height.
     */
    private float mVisibleY;
    /**
     * Y just below the root's bottom edge: the root's height, taken at attach or after a
     * configuration change.
     */
    private float mHiddenY;

    /**
     * @param layoutRes Layout of the banner, inflated when it is attached.
     */
    public SlidingBanner(@LayoutRes int layoutRes) {
        mLayoutRes = layoutRes;
    }

    /**
     * Attaches the banner to the specified view.
     * @param view View to attach to.
     */
    public void attach(final ViewGroup view) {
        // The root's height sets the hidden Y, so the root must already be laid out.
        if (!ViewCompat.isLaidOut(view))
            throw new IllegalArgumentException("View must be laid out before attaching to the banner");

        mRoot = view;

        // Inflated without attaching, so that its Y can be set before it is added to the root.
        mView = LayoutInflater.from(mRoot.getContext()).inflate(mLayoutRes, mRoot, false);
        mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnClickListener != null)
                    mOnClickListener.onClick2(SlidingBanner.this);
            }

        });

        // Placing the banner's top at the root's height puts it fully below the visible area.
        final float hiddenY = view.getHeight();
        mView.setY(hiddenY);
        mHiddenY = hiddenY;
        mRoot.addView(mView);

        // Invisible rather than gone, so the banner is still laid out and its height can be used for the visible Y value.
        mView.setVisibility(View.INVISIBLE);
        // The new view's height can't be trusted until it has been measured, so the visible Y is
        // computed later on the view's message queue.
        mView.post(new VisibleYUpdater(SlidingBanner.this, hiddenY, mView));

        // Registering lets onConfigurationChangeEvent receive events; detach unregisters again.
        BusProvider.getInstance().register(this);
    }

    /**
     * Called through VisibleYUpdater. Example: hidden Y 1200 and banner height 200 give visible Y
     * 1000.
     */
    final void updateVisibleY(float hiddenY, View view) {
        mVisibleY = hiddenY - view.getHeight();
    }

    @Subscribe
    public void onConfigurationChangeEvent(final OnConfigurationChangeEvent event) {
        // Only fires while attached, because registration and unregistration happen in attach and
        // detach, so mView is set here. The banner is hidden at once, and the Y values wait for
        // the root's next layout because the old sizes are stale.
        final boolean wasShowing = mView.getVisibility() == View.VISIBLE;
        mView.setVisibility(View.INVISIBLE);

        mRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed first, so the listener runs only once per configuration change.
                mRoot.removeOnLayoutChangeListener(this);

                mView.setY(mRoot.getHeight());
                mHiddenY = mRoot.getHeight();
                mVisibleY = mHiddenY - mView.getHeight();

                if (wasShowing)
                    SlidingBanner.this.show();
            }

        });
    }

    /**
     * Slides out, then detaches, then runs onHide. When not attached, onHide runs at once; onHide
     * may be null.
     */
    public void hide(final Runnable onHide) {
        if (isAttached()) {
            hideAnimated(new Runnable() {

                @Override
                public void run() {
                    // Detach the view.
                    SlidingBanner.this.detach();

                    if (onHide != null)
                        onHide.run();
                }

            });
        } else {
            if (onHide != null)
                onHide.run();
        }
    }

    /**
     * Does nothing when not attached. The animation is cancelled before mView is cleared, so
     * animation listeners that touch mView still find it set.
     */
    public void detach() {
        synchronized (this) {
            if (isAttached()) {
                BusProvider.getInstance().unregister(SlidingBanner.this);

                mView.animate().cancel();

                mRoot.removeView(mView);
                mView = null;
                mRoot = null;
            }
        }
    }

    /**
     * True only while the root exists and still contains the banner view.
     */
    public boolean isAttached() {
        return mRoot != null &&  mRoot.indexOfChild(mView) != -1 ;
    }

    public void show() {
        showAnimated(null);
    }

    /**
     * With no view, onEnd runs at once. Otherwise a posted step queues onEnd and starts an
     * animation only if none is running. Concurrent calls therefore share one animation, and their
     * callbacks run when it ends or is cancelled.
     */
    public void showAnimated(final Runnable onEnd) {
        synchronized (this) {
            if (mView == null) {
                if (onEnd != null)
                    onEnd.run();
            } else {
                mView.post(new Runnable() {

                    @Override
                    public void run() {
                        if (onEnd != null)
                            mShowRunnables.add(onEnd);

                        if (!mAnimatingShow) {
                            mAnimatingShow = true;
                            animateShow(new Runnable() {

                                @Override
                                public void run() {
                                    // The flag is reset before the callbacks run, so a show
                                    // requested from a callback starts a fresh animation.
                                    mAnimatingShow = false;

                                    synchronized (mShowRunnables) {
                                        for (Runnable r : mShowRunnables)
                                            r.run();
                                    }

                                    // Cleared only after every queued callback has run, so each
                                    // callback runs for one animation only.
                                    mShowRunnables.clear();
                                }

                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Mirror of showAnimated for sliding out, with its own queue and flag.
     */
    public void hideAnimated(final Runnable onEnd) {
        synchronized (this) {
            if (mView == null) {
                if (onEnd != null)
                    onEnd.run();
            } else {
                mView.post(new Runnable() {

                    @Override
                    public void run() {
                        if (onEnd != null)
                            mHideRunnables.add(onEnd);

                        if (!mAnimatingHide) {
                            mAnimatingHide = true;
                            animateHide(new Runnable() {

                                @Override
                                public void run() {
                                    mAnimatingHide = false;

                                    synchronized (mHideRunnables) {
                                        for (Runnable r : mHideRunnables)
                                            r.run();
                                    }

                                    mHideRunnables.clear();
                                }

                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Slides to mHiddenY. End and cancel both make the view invisible and call onEnd; with no
     * view, onEnd runs immediately.
     */
    private void animateHide(@NonNull final Runnable onEnd) {
        synchronized (this) {
            if (mView == null) {
                onEnd.run();
            } else {
                mView.animate()
                        .y(mHiddenY)
                        .setDuration(ANIMATION_DURATION)
                        .setInterpolator(ANIMATION_INTERPOLATOR)
                        .setListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Invisible rather than gone, so the view keeps its height for
                                // later visible-Y calculations.
                                mView.setVisibility(View.INVISIBLE);
                                onEnd.run();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                mView.setVisibility(View.INVISIBLE);
                                onEnd.run();
                            }

                        }).start();
            }
        }
    }

    /**
     * Slides to mVisibleY, and end and cancel both call onEnd. The view is made visible only when
     * the animation starts, because it is kept invisible while hidden.
     */
    private void animateShow(@NonNull final Runnable onEnd) {
        synchronized (this) {
            if (mView == null) {
                onEnd.run();
            } else {
                mView.animate()
                        .y(mVisibleY)
                        .setDuration(ANIMATION_DURATION)
                        .setInterpolator(ANIMATION_INTERPOLATOR)
                        .setListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                                mView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                onEnd.run();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                onEnd.run();
                            }

                        }).start();
            }
        }
    }

    /**
     * Click callback that receives the banner whose view was clicked.
     */
    public interface OnBannerClickListener {

        void onClick2(SlidingBanner banner);

    }

}
