/*
 * Provides a bottom sheet dialog fragment whose content is a view built through data binding from
 * a given view model. newInstance sets the view model, onCreateDialog sizes the window,
 * setupDialog sets the content, notifies ActivateListener view models and expands the sheet, and
 * onDestroyView notifies them that they are deactivated.
 */
package com.esri.apps.mvvmcomponents.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.R
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.coordinatorlayout.widget.CoordinatorLayout

class ViewModelBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private lateinit var viewModel: ViewModel

    companion object {
        fun newInstance(viewModel: ViewModel): ViewModelBottomSheetDialogFragment {
            return ViewModelBottomSheetDialogFragment().apply {
                // The view model is held only in a field and not in the arguments bundle, so
                // retaining the instance keeps it across configuration changes.
                retainInstance = true
                this.viewModel = viewModel
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : BottomSheetDialog(context!!, theme) {
            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)

                val dialogWidth = context.resources.getDimensionPixelSize(R.dimen.bottom_sheet_dialog_width)
                window?.setLayout(
                        if (dialogWidth > 0) dialogWidth else WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT
                )
            }
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        val dialogView = DataBindingUtils.createView(context!!, null, viewModel)
        dialog.setContentView(dialogView)
        (viewModel as? ActivateListener)?.onActivated()
        (dialogView.parent as View).layoutParams.let layout@ { layoutParams ->
            (layoutParams as? CoordinatorLayout.LayoutParams)?.let { coordinatorParams ->
                (coordinatorParams.behavior as? BottomSheetBehavior<*>)?.let { behavior ->
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    override fun onDestroyView() {
        // For a retained fragment, clearing the dismiss message means the dialog's destruction
        // during a configuration change does not send a dismiss to the fragment.
        if (retainInstance) dialog?.setDismissMessage(null)
        (viewModel as? ActivateListener)?.onDeactivated()
        super.onDestroyView()
    }
}
