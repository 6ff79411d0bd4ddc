/*
 * Clickable item view model for a popup element, shown through the summary layout, whose title
 * comes from the ElementPresenter and whose click runs the given callback.
 */
package unnamed

import android.content.Context
import com.esri.appframework.R
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvmcomponents.ClickableItemViewModel
import com.esri.arcgisruntime.mapping.GeoElement

/**
 * A null relatedFeature is passed on unchanged to the presenter when binding.
 */
class PopupElementSummaryViewModel(
        val presenter: ElementPresenter,
        val element: GeoElement,
        val relatedFeature: RelatedFeature?,
        val clickListener: () -> Unit
) : ViewModel(R.layout.eaf_element_presenter_summary_view_model), ClickableItemViewModel
{

    override fun getTitle(context: Context): String {
        return presenter.getElementTitle(context, element)
    }

    override fun onClick() {
        clickListener.invoke()
    }

}
