/*
 * Sends a click on any view to the summary view's thumbnail handler, passing along the view that
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryView;

public class SummaryViewClickListener implements View.OnClickListener {

    private final ElementSummaryView summaryView;

    public SummaryViewClickListener(ElementSummaryView summaryView) {
        this.summaryView = summaryView;
    }

    @Override
    public void onClick(View view) {
        summaryView.onThumbnailClicked(view);
    }

}
