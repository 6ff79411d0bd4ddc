/*
 * Data binding adapter that shows a ViewController's view inside a FrameLayout. The view gets an
 * attach-state listener that activates the controller when attached to a window, and deactivates
 * it and calls detachView when detached; activation calls reach only controllers that implement
 * ActivateListener.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.adapters.ListenerUtil
import com.esri.appframework.R
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.viewcontrollers.ViewController

@BindingAdapter("viewController")
fun FrameLayout.bindViewController(
        viewController: ViewController?) {

    // Cleared first, so a null controller leaves the container empty.
    removeAllViews()

    if(viewController == null) return


    val view = viewController.createView(this, null)

    view.attachActivationListener(viewController)

    addView(view)


}


private fun View.attachActivationListener(viewController: ViewController) {

        val onAttachStateChangeListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                (viewController as? ActivateListener)?.onActivated()
            }

            override fun onViewDetachedFromWindow(v: View?) {
                (viewController as? ActivateListener)?.onDeactivated()
                viewController.detachView()
            }
        }

        // Replace any listener previously tracked on this view
        val previousListener = ListenerUtil.trackListener(
                this,
                onAttachStateChangeListener,
                R.id.viewControllerOnAttachStateChangeListener
        )
        // trackListener returns the listener stored under that id before, or null on the first
        // call for this view.
        if (previousListener != null) {
            removeOnAttachStateChangeListener(previousListener)
        }

        addOnAttachStateChangeListener(onAttachStateChangeListener)


}
