/*
 * Shows an info panel's content as a list. The view feeds the content's sections into an element
 * summary recycler view, keeps the toolbar title showing the element count, and shows the
 * content's title view model above the list. While its view exists, it listens for new sections
 * and appends them on the UI thread. It also forwards element selections to a presenter selection
 * listener. The selected element is remembered, so a recreated view selects it again.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.map.infopanel.ElementSummaryRecyclerView;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt;
import com.esri.apps.viewcontrollers.BaseViewController;
import com.esri.arcgisruntime.mapping.GeoElement;

public class InfoPanelListViewController extends BaseViewController implements ElementSummaryRecyclerView.ElementSelectionListener, InfoPanelContent.ContentListener, InfoPanelContent.SectionAddedListener {

    private static final String TAG = "lj";

    private InfoPanelContent mContent;
    private PresenterSelectionListener mElementSelectionListener;
    private ElementSummaryRecyclerView mRecyclerView;
    private GeoElement mSelectedElement;

    private FrameLayout mTitleViewModelFrameLayout;

    /**
     * Passed to the recycler view together with the sections.
     */
    private boolean mForceHeaders;

    public InfoPanelListViewController(InfoPanelContent content, boolean forceHeaders) {
        mContent = content;
        mForceHeaders = forceHeaders;
    }

    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState) {

        LayoutInflater inflater = getDependencyContainer().getLayoutInflater();
        final View view = inflater.inflate(R.layout.eaf_info_panel_list_view_controller, container, false);

        mTitleViewModelFrameLayout = (FrameLayout) view.findViewById(R.id.eaf_info_panel_list_title_view_model_frame);

        mRecyclerView = (ElementSummaryRecyclerView) view.findViewById(R.id.eaf_info_panel_list_recyclerView);
        if (mContent != null) {
            mRecyclerView.setContent(mContent.getSections(), mContent.getRelatedFeature(), mForceHeaders);
            // Listeners are registered only while a view exists, and detachView removes them.
            mContent.addListener(this);
            mContent.addSectionAddedListener(this);
        }

        // Restores a selection that was made before this view was created.
        if (mSelectedElement != null) {
            mRecyclerView.selectElement(mSelectedElement, false);
        }

        mRecyclerView.setListener(this);

        updateViews();

        return view;
    }

    @Override
    public void detachView() {
        super.detachView();

        if (mContent != null) {
            mContent.removeListener(this);
            mContent.removeSectionAddedListener(this);
        }

        // With the recycler view cleared, a section-added task that runs after detach returns
        // early.
        mTitleViewModelFrameLayout = null;
        mRecyclerView = null;
    }

    @Override
    public String getTitle() {
        int count = mContent.getElementCount();

        // The count picks the plural form and also fills the format, so 1 element and 3 elements
        // get different wording.
        return getQuantityString(R.plurals.eaf_info_panel_list_title_format, count, count);
    }

    @Override
    public void onElementSelected(GeoElement element, ElementPresenter presenter) {
        // Kept so that the selection survives the view being recreated.
        mSelectedElement = element;

        if (mElementSelectionListener != null) {
            mElementSelectionListener.onPresenterSelected(element, presenter);
        }
    }

    @Override
    public void onSectionAdded(final InfoPanelContent.Section section) {
        // The section add and the title refresh are both posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view may have been detached between posting this task and running it.
                if (mRecyclerView == null) {
                    return;
                }
                mRecyclerView.addSection(section);
                // Refreshes the title so that the count includes the new section's elements.
                updateViews();
            }
        });
    }

    public void setElementSelectionListener(PresenterSelectionListener elementSelectionListener) {
        mElementSelectionListener = elementSelectionListener;
    }

    public void setSelectedElement(GeoElement selectedElement) {
        // Only stored; the list applies it on the next createView.
        mSelectedElement = selectedElement;
    }

    private void updateViews() {
        updateToolbarTitle();
        updateTitleViewModel();
    }

    private void updateToolbarTitle() {
        Toolbar toolbar = getToolbarFromContainer();
        if (toolbar != null) {
            toolbar.setTitle(getTitle());
        }
    }

    private void updateTitleViewModel() {
        // Needs the view to exist, because the frame is only set in createView.
        ViewModel viewModel = mContent.getTitleViewModel();

        if (viewModel != null) {
            mTitleViewModelFrameLayout.setVisibility(View.VISIBLE);
            BindingAdaptersKt.createView(mTitleViewModelFrameLayout, viewModel, true);
        } else {
            mTitleViewModelFrameLayout.setVisibility(View.GONE);
        }
    }
}
