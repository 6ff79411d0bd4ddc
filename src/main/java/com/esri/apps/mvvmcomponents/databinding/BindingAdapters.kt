/*
 * Data binding adapters that let layout XML swap in child views built from view models, size or
 * offset views, hook layout and visibility callbacks, and animate one view model's view out while
 * the next one animates in. Listeners are registered through ListenerUtil.trackListener under
 * fixed resource ids, so rebinding replaces the earlier listener instead of adding another.
 * createView and createAnimatedView both build their child view through
 * DataBindingUtils.createView, passing along an activation flag.
 */
package com.esri.apps.mvvmcomponents.databinding

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Adapter
import android.widget.AdapterView
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.databinding.BindingAdapter
import androidx.databinding.adapters.ListenerUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.esri.apps.androidcomponents.activity.navigationBarHeightPx
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.R
import com.esri.apps.views.SimpleOnAttachStateChangeListener
import com.esri.apps.views.extensions.childViews
import java.util.concurrent.atomic.AtomicInteger

@BindingAdapter(value = ["createView", "activateOnShown"], requireAll = false)
fun createView(viewGroup: ViewGroup, viewModel: ViewModel?, activate: Boolean?) {
    // Existing children are removed first, so a null view model leaves the group empty; activation
    // defaults to true when the attribute is absent.
    viewGroup.removeAllViews()
    if (viewModel == null) return
    val doActivate = activate ?: true
    viewGroup.addView(
        DataBindingUtils.createView(
            viewGroup.context, viewGroup, viewModel,
            false, doActivate
        )
    )
}

@BindingAdapter("contentView")
fun bindContentView(viewGroup: ViewGroup, contentView: View?) {
    // Clearing first keeps at most this one child in the group; a null view only empties it.
    viewGroup.removeAllViews()
    contentView?.let(viewGroup::addView)
}

@BindingAdapter("android:layout_width")
fun setLayoutWidth(imageView: View, width: Float) {
    val layoutParams = imageView.layoutParams
    // The float is truncated toward zero, so 12.7 becomes 12 pixels; assigning layoutParams back
    // makes the view lay out again.
    layoutParams.width = width.toInt()
    imageView.layoutParams = layoutParams
}

@BindingAdapter("android:layout_height")
fun setLayoutHeight(view: View, height: Float) {
    val layoutParams = view.layoutParams
    // Same truncation as the width adapter; the view must already have layout params for this to
    // work.
    layoutParams.height = height.toInt()
    view.layoutParams = layoutParams
}

@Suppress("unused")
@BindingAdapter("bind:color")
fun setSwipeRefreshLayoutColorAdapter(swipeRefreshLayout: SwipeRefreshLayout, color: Int) {
    // Uses the single given color for the refresh indicator.
    swipeRefreshLayout.setColorSchemeColors(color)
}

@BindingAdapter("onLayoutHeightChange")
fun bindOnLayoutHeightChange(view: View, onLayoutHeightChange: ((Int) -> Unit)? = null) {
    // With a null callback nothing is registered and any earlier tracked listener stays attached;
    // otherwise the callback gets measuredHeight on every layout change, even when only the
    // position moved.
    onLayoutHeightChange?.let { callback ->
        val listener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) = callback(view.measuredHeight)
        }.also { newListener ->
            ListenerUtil.trackListener(view, newListener, R.id.onLayoutHeightChangeListener)
                ?.let(view::removeOnLayoutChangeListener)

            // trackListener stores the new listener under the tag id and returns the one it
            // replaced, which is removed first so exactly one stays registered.
            view.addOnLayoutChangeListener(newListener)
        }
    }
}

@BindingAdapter("bind:adapterViewAdapter")
fun bindAdapterViewAdapter(adapterView: AdapterView<*>, viewModels: List<ViewModel>?) {
    // A null list leaves the current adapter in place; each non-null list gets a fresh adapter.
    viewModels?.let {
        @Suppress("UNCHECKED_CAST")
        (adapterView as AdapterView<Adapter>).adapter = ViewModelAdapterViewAdapter(it)
    }
}

@BindingAdapter("marginBottomFromNavigationBar")
fun bindMarginBottomFromNavigationBar(view: View, extraMargin: Float) {
    val activity = view.context as? Activity
    activity?.let {
        // The margin is the navigation bar height plus the extra, e.g. 48 px + 16f gives 64;
        // nothing happens unless the context is an Activity and the params are MarginLayoutParams.
        val bottomMargin = it.navigationBarHeightPx + extraMargin
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {params ->
            params.bottomMargin = bottomMargin.toInt()
            view.layoutParams = params
        }
    }
}

@BindingAdapter(
        "bind:viewVisibilityListener",
        "bind:viewVisibilityBuffer",
        "bind:viewVisibilityId",
        "bind:viewVisibilityAllowPartial",
        requireAll = false
)
/**
 * On each layout of view, looks up the child with viewPositionId and hangs a draw listener on it
 * that, every frame, reports whether that child is visible on screen inside view's parent,
 * expanded by the buffer rect. The parent of view must be a ViewGroup whenever a draw fires.
 */
fun bindViewVisibilityListener(
    view: View,
    viewVisibilityListener: (Boolean) -> Unit,
    getBuffer: () -> Rect,
    @IdRes viewPositionId: Int,
    allowPartialVisibility: Boolean? = null
) = object : View.OnLayoutChangeListener {
    // Remember the last attach listener and the view it went on, so the next layout can remove it
    // there even if the id now finds another child.
    private var attachListener: View.OnAttachStateChangeListener? = null
    private var attachListenerView: View? = null

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
         // If no child has that id, this layout pass changes nothing.
         view.findViewById<View>(viewPositionId)?.let { positionListeningView ->
             val trackAndAnchorViewDrawListener: (ViewTreeObserver.OnDrawListener?) -> Unit = { drawListener ->
                 ListenerUtil.trackListener(
                     positionListeningView,
                     drawListener,
                     R.id.viewPositionDrawListener
                 )?.let(positionListeningView.viewTreeObserver::removeOnDrawListener)
                 drawListener?.let(positionListeningView.viewTreeObserver::addOnDrawListener)
             }

             // getBuffer is called on every draw, so the buffer can change between frames; partial
             // visibility defaults to false.
             val drawListener = ViewTreeObserver.OnDrawListener {
                 positionListeningView.visibleOnScreen(
                     view.parent as ViewGroup,
                     getBuffer(),
                     allowPartialVisibility ?: false
                 ).let(viewVisibilityListener)
             }.also(trackAndAnchorViewDrawListener)

             // Re-anchor the draw listener while attached, drop it while detached
             val newAttachListener = SimpleOnAttachStateChangeListener(
                 attachHandler = { trackAndAnchorViewDrawListener(drawListener) },
                 detachHandler = { trackAndAnchorViewDrawListener(null) }
             )
             attachListener?.let { attachListenerView?.removeOnAttachStateChangeListener(it) }
             positionListeningView.addOnAttachStateChangeListener(newAttachListener)
             attachListener = newAttachListener
             attachListenerView = positionListeningView
        }
    }
}.let {
    // Replaces the layout listener of an earlier bind so repeated binds do not stack listeners.
    ListenerUtil.trackListener(view, it, R.id.viewPositionLayoutListener)
        ?.let(view::removeOnLayoutChangeListener)
    view.addOnLayoutChangeListener(it)
}

/**
 * Hands the bound view to the callback once per bind; a null callback is skipped.
 */
@BindingAdapter("viewReceiver")
fun bindViewReceiver(view: View, viewReceiver: ((View) -> Unit)?) = viewReceiver?.invoke(view)

@BindingAdapter(
    value = [
        "createAnimatedView",
        "createAnimatedView_outAnimator",
        "createAnimatedView_onOutAnimationCompleted",
        "createAnimatedView_inAnimator",
        "createAnimatedView_onInAnimationCompleted",
        "createAnimatedView_activateOnShown"
    ],
    requireAll = true
)
/**
 * All six attributes are required; replaces the FrameLayout's children with the view for
 * viewModel, animating only when there is both old and new content.
 */
fun createAnimatedView(
    viewGroup: FrameLayout,
    viewModel: ViewModel?,
    outAnimatorId: Int,
    onOutAnimationCompleted: (() -> Unit)?,
    inAnimatorId: Int,
    onInAnimationCompleted: (() -> Unit)?,
    activate: Boolean
) {
    val previousViews = viewGroup.childViews

    val newView = viewModel?.let {
        DataBindingUtils.createView(
            viewGroup.context,
            viewGroup,
            it,
            false,
            activate
        )
    }

    // Without both old and new views the swap is immediate: out-completion fires only if something
    // was removed, in-completion only if a view was added, e.g. a first bind adds the view and
    // calls onInAnimationCompleted at once.
    if (previousViews.isEmpty() || newView == null) {
        viewGroup.removeAllViews()
        if (previousViews.isNotEmpty()) onOutAnimationCompleted?.invoke()
        newView?.let {
            viewGroup.addView(it)
            onInAnimationCompleted?.invoke()
        }
    } else {
        // The new view is added while old ones remain, so both show during the transition and the
        // new one is drawn last.
        viewGroup.addView(newView)

        val inAnimator = AnimatorInflater.loadAnimator(viewGroup.context, inAnimatorId)
            .apply { setTarget(newView) }

        inAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Removing the listener on end makes the callback fire once per animator.
                inAnimator.removeListener(this)
                onInAnimationCompleted?.invoke()
            }
        })
        inAnimator.start()

        // Counts down as each old view finishes, so with two old views onOutAnimationCompleted
        // fires after the second ends.
        val viewsLeft = AtomicInteger(previousViews.size)
        previousViews.forEach { view ->
            val outAnimator = AnimatorInflater.loadAnimator(viewGroup.context, outAnimatorId)
                .apply { setTarget(view) }

            outAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    outAnimator.removeListener(this)
                    // Each old view leaves the group only when its own out animation ends.
                    viewGroup.removeView(view)
                    if (viewsLeft.decrementAndGet() == 0) {
                        onOutAnimationCompleted?.invoke()
                    }
                }
            })
            outAnimator.start()
        }
    }
}
