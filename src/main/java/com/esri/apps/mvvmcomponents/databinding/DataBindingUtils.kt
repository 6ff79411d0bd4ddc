/*
 * Turns a view model into a view. createBinding inflates the view model's layoutResId, sets the
 * view model as the viewModel variable and runs the bindings at once. createView builds on that
 * and can tie ActivateListener callbacks to window attachment, while bindViewModel does the
 * binding step for a view that already exists.
 */
package com.esri.apps.mvvmcomponents.databinding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.BR

/**
 * Inflates a view model's layout and binds the view model to it as its viewModel variable.
 */
object DataBindingUtils {

    @JvmStatic
    @JvmOverloads
    fun createBinding(context: Context, parent: ViewGroup?, viewModel: ViewModel, attachToParent: Boolean = false): ViewDataBinding {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context), viewModel.layoutResId, parent, attachToParent && parent != null)
        binding.setVariable(BR.viewModel, viewModel)
        // Runs the pending bind now rather than on the next frame, so the returned views already
        // show the view model's values.
        binding.executePendingBindings()
        return binding
    }

    /**
     * With activate, a view model that is an [ActivateListener] is activated while the view is
     * attached to a window.
     */
    @JvmStatic
    @JvmOverloads
    fun createView(context: Context, parent: ViewGroup?, viewModel: ViewModel,
                   attachToParent: Boolean = false, activate: Boolean = true): View {
        val view = createBinding(context, parent, viewModel, attachToParent).root
        if (activate && viewModel is ActivateListener) {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = viewModel.onActivated()
                override fun onViewDetachedFromWindow(v: View) = viewModel.onDeactivated()
            })
            // The listener only reacts to future attach events, so a view already attached through
            // its parent is activated here.
            if (view.isAttachedToWindow) viewModel.onActivated()
        }
        return view
    }

    @JvmStatic
    fun bindViewModel(view: View, viewModel: ViewModel) {
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(view) ?: DataBindingUtil.bind<ViewDataBinding>(view)
        binding?.setVariable(BR.viewModel, viewModel)
        binding?.executePendingBindings()
    }
}
