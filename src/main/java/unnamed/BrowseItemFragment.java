/*
 * Shows a browse item list and keeps the RecyclerView scroll position while the view is destroyed
 * and recreated. detachView captures the layout manager's state into savedState, and the next
 * createView restores it into the new layout manager. The fragment also hides the container's
 * toolbar whenever its view is created.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.apps.legacy.function.Supplier;
import com.esri.apps.mvvm.ViewModel;
import com.esri.explorer.R;

public class BrowseItemFragment extends MultiLayoutViewModelController {

  private RecyclerView.LayoutManager layoutManager;
  private Parcelable savedState;

  public BrowseItemFragment(ViewModel viewModel, Supplier <Boolean> keepDuringRotation) {
    super(viewModel, keepDuringRotation);
  }

  @Override
  public View createView(ViewGroup parentView, Bundle savedInstanceState) {
    View rootView = super.createView(parentView, savedInstanceState);

    // The layout manager is looked up again on every createView because each call inflates a new
    // RecyclerView.
    layoutManager = ((RecyclerView) rootView.findViewById(R.id.browse_item_recycler_view)).
        getLayoutManager();

    // savedState is null until detachView has run once, so the first creation starts at the
    // default scroll position.
    if (savedState != null) {
      layoutManager.onRestoreInstanceState(savedState);
    }

    Toolbar toolbar = getToolbarFromContainer();

    if (toolbar != null) {
      toolbar.setVisibility(View.GONE);
    }

    return rootView;
  }

  @Override
  public void detachView() {
    super.detachView();

    // Guarded because detachView can run before createView has ever assigned a layout manager.
    if (layoutManager != null) {
      savedState = layoutManager.onSaveInstanceState();
    }
  }
}
