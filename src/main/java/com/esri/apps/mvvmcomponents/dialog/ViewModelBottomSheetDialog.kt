/*
 * Shows a view model in a bottom sheet fragment. show creates the fragment at once, then on the
 * main dispatcher waits for the activity supplier and shows the fragment with that activity's
 * support fragment manager.
 */
package com.esri.apps.mvvmcomponents.dialog

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.esri.apps.mvvm.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ViewModelBottomSheetDialog internal constructor(private val getActivity: suspend () -> Activity) {
    
    private lateinit var fragment: ViewModelBottomSheetDialogFragment
    
    fun show(viewModel: ViewModel) {
        fragment = ViewModelBottomSheetDialogFragment.newInstance(viewModel)
        GlobalScope.launch(Dispatchers.Main) {
            (getActivity() as AppCompatActivity)
                .supportFragmentManager
                .let { fragment.show(it, null) }
        }
    }
    
    /**
     * Calling this before show throws, because the lateinit fragment has not been set yet.
     */
    fun dismiss() {
        fragment.dismiss()
    }
}
