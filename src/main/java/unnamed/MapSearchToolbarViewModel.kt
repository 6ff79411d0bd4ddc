/*
 * Provides a search toolbar with a bindable progress flag that, if enabled, tints the current
 * activity's status bar gray while the toolbar is active and sets it to primary dark on
 * deactivation.
 */
package unnamed

import androidx.databinding.Bindable
import com.esri.appframework.R
import com.esri.apps.androidcomponents.activity.setStatusBarColorFromColorRes
import com.esri.apps.commoncomponents.ActivateListener
import com.esri.apps.legacy.CurrentActivityProvider
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.ToolbarViewModel

class MapSearchToolbarViewModel(private val shouldChangeStatusBarColor: Boolean,
                                private val currentActivityProvider: CurrentActivityProvider) : ToolbarViewModel(null, R.layout.eaf_map_search_toolbar_view_model), ActivateListener {
    @get:Bindable
    var showProgress by bindable(BindingIds.showProgress, false)

    /**
     * Both hooks do nothing when shouldChangeStatusBarColor is false, so the status bar keeps its
     * current color.
     */
    override fun onActivated() {
        if (shouldChangeStatusBarColor) {
            currentActivityProvider.currentActivity.setStatusBarColorFromColorRes(R.color.eaf_calcite_gray)
        }
    }

    override fun onDeactivated() {
        if (shouldChangeStatusBarColor) {
            currentActivityProvider.currentActivity.setStatusBarColorFromColorRes(R.color.eaf_primary_dark)
        }
    }
}
