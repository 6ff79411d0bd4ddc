package com.esri.apps.browse;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.apps.browse.viewmodels.BrowseHeadingViewModel;
import com.esri.apps.mvvmcomponents.databinding.ViewModelRecyclerViewAdapter;

/**
 * Provides binding adapter functions for {@link ViewModelRecyclerViewAdapter }s.
 */
public class BrowseBindingAdapters {
    /**
     * Ensures the span size for {@link BrowseHeadingViewModel}s extends the entire width of the grid if the layout manager is
     * {@link GridLayoutManager}.  Sets the span size of all other view models to 1.
     *
     * @param recyclerView    a {@link RecyclerView}
     * @param gridColumnCount the number of grid columns
     */
    @BindingAdapter("bind:recyclerViewGridColumnCount")
    public static void bindRecyclerViewGridLayoutManagerAndGridColumnCount(final RecyclerView recyclerView, final int gridColumnCount) {
        // The RecyclerView must already have a GridLayoutManager. Any other manager fails this
        // cast.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanCount(gridColumnCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is read on every call, so the lookup follows an adapter set later.
                // Items from any other adapter type always take one span.
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter instanceof ViewModelRecyclerViewAdapter) {
                    ViewModelRecyclerViewAdapter vmAdapter = (ViewModelRecyclerViewAdapter) adapter;
                    if (vmAdapter.getItem(position) instanceof BrowseHeadingViewModel) {
                        // A heading fills the whole row. With 3 columns it takes 3 spans, and
                        // other items fill rows of 3.
                        return gridColumnCount;
                    }
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }
}
