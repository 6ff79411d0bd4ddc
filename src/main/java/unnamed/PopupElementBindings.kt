/*
 * Data binding adapter that fills a FrameLayout with the summary view an ElementPresenter creates
 * and binds for a popup element, with clicks routed to the view model's callback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter

@BindingAdapter("bind:popupElementSummary")
fun FrameLayout.bindPopupElementSummary(viewModel : PopupElementSummaryViewModel){

    val summaryView = viewModel.presenter.createSummaryView(LayoutInflater.from(context), this, viewModel.element, viewModel.relatedFeature)

    viewModel.presenter.bindSummaryView(summaryView, viewModel.element, viewModel.relatedFeature)

    // Clicking anywhere on the summary runs the same callback that the view model's onClick runs.
    summaryView.setOnClickListener {
        viewModel.clickListener.invoke()
    }


    // Fills the width, and the height follows the content. The summary of an earlier bind goes.
    removeAllViews()
    addView(summaryView, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))


}
