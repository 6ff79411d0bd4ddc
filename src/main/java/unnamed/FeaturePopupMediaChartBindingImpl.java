/*
 * Binds a FeaturePopupMediaChartViewModel to the chart popup's title, caption, chart, legend and
 * scroll views. A change to the view model, to its legend or chart sub-model, or to its
 * scrollViewId sets a bit in mDirtyFlags: 0x1 legend, 0x2 chart, 0x4 whole view model, 0x8
 * scrollViewId, and 0x10 full invalidation. requestRebind then leads to executeBindings, which
 * takes and clears the bits and updates only the views whose mask overlaps them.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.appframework.R;

public class FeaturePopupMediaChartBindingImpl extends FeaturePopupMediaChartBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the root layout is found by id, in slot 5 of the six-slot array. Slots 0 to 4 hold
        // the views found through their binding tags, as the casts in the private constructor
        // show.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.feature_popup_media_chart_rootLayout, 5);
    }

    public FeaturePopupMediaChartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FeaturePopupMediaChartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observed objects: slot 0 is the legend, slot 1 the chart and slot 2
        // the view model, matching the cases in onFieldChange and the updateRegistration calls.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ScrollView) bindings[0]
            );
        // Clears the tags that were used to locate these views during mapping, so they carry no
        // binding markers afterwards.
        this.featurePopupMediaChartCaption.setTag(null);
        this.featurePopupMediaChartChartview.setTag(null);
        this.featurePopupMediaChartLegend.setTag(null);
        this.featurePopupMediaChartTitle.setTag(null);
        this.featurePopupMediaElementScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x10 is inside every mask in executeBindings, so
                // this one bit already forces every view to rebind and any other pending bits are
                // redundant.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.androidpopups.FeaturePopupMediaChartViewModel) variable);
        }
        else {
            // Unknown variable ids are ignored and reported as false, so the caller can tell that
            // the variable was not applied.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.apps.androidpopups.FeaturePopupMediaChartViewModel ViewModel) {
        // Moves the slot 2 change listener from the previous view model to this one, so
        // notifications from the old object no longer mark this binding dirty.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies in every mask, so replacing the view model re-reads all of its properties.
            // Setting it to null therefore binds null and 0 everywhere.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId is the registration slot. Returning true tells the base class that
                // the change needs a rebind, and false that it can be ignored.
                return onLegendChange((com.esri.apps.androidpopups.charts.ChartLegendViewModel) object, fieldId);
            case 1 :
                return onChartChange((com.esri.apps.androidpopups.charts.ChartViewModel) object, fieldId);
            case 2 :
                return onViewModelChange((com.esri.apps.androidpopups.FeaturePopupMediaChartViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onLegendChange(com.esri.apps.androidpopups.charts.ChartLegendViewModel LegendViewModel, int fieldId) {
        // Only BR._all from the legend model sets 0x1; a notification for any single property of
        // the legend is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChartChange(com.esri.apps.androidpopups.charts.ChartViewModel ChartViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelChange(com.esri.apps.androidpopups.FeaturePopupMediaChartViewModel ViewModel, int fieldId) {
        // BR._all re-reads everything through 0x4. A scrollViewId change sets only 0x8, which
        // reaches just the scroll view: 0x8 & 0x1c is nonzero, but 0x8 & 0x14, 0x15 and 0x16 are
        // all zero.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.scrollViewId) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits under the lock, so a change that arrives while bindings
            // run sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These null and 0 defaults are what gets bound when the view model is null.
        com.esri.apps.androidpopups.charts.ChartLegendViewModel viewModelLegendViewModel = null;
        java.lang.String viewModelCaption = null;
        java.lang.String viewModelTitle = null;
        com.esri.apps.androidpopups.charts.ChartViewModel viewModelChartViewModel = null;
        int viewModelScrollViewId = 0;
        com.esri.apps.androidpopups.FeaturePopupMediaChartViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x15 covers the legend, the view model and full invalidation. The legend is re-read
            // and re-registered in slot 0, so a new legend object takes over the listener from the
            // old one.
            if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    // read viewModel.legendViewModel
                    viewModelLegendViewModel = viewModel.getLegendViewModel();
                }
                updateRegistration(0, viewModelLegendViewModel);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.scrollViewId
                    viewModelScrollViewId = viewModel.getScrollViewId();
                }
            }
            // 0x16 covers the chart, the view model and full invalidation; the chart sub-model is
            // re-registered in slot 1 in the same way.
            if ((dirtyFlags & 0x16L) != 0) {
                if (viewModel != null) {
                    // read viewModel.chartViewModel
                    viewModelChartViewModel = viewModel.getChartViewModel();
                }
                updateRegistration(1, viewModelChartViewModel);
            }
            // Title and caption have no flags of their own, so they refresh only on a view model
            // change or a full invalidation (0x14).
            if ((dirtyFlags & 0x14L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.caption
                    viewModelCaption = viewModel.getCaption();
                }
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.featurePopupMediaChartCaption, viewModelCaption);
            this.featurePopupMediaChartCaption.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.stringNotEmptyToVisibility(viewModelCaption));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.featurePopupMediaChartTitle, viewModelTitle);
            this.featurePopupMediaChartTitle.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.stringNotEmptyToVisibility(viewModelTitle));
        }
        if ((dirtyFlags & 0x16L) != 0) {
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.featurePopupMediaChartChartview, viewModelChartViewModel, (java.lang.Boolean) null);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // A legend-only change (0x1) reaches this adapter and no other view, since 0x1 & 0x16,
            // 0x1 & 0x1c and 0x1 & 0x14 are all zero.
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.featurePopupMediaChartLegend, viewModelLegendViewModel, (java.lang.Boolean) null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            com.esri.apps.mvvmcomponents.databinding.ScrollViewBindingAdaptersKt.bindScrollToViewId(this.featurePopupMediaElementScrollView, viewModelScrollViewId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.legendViewModel
        flag 1 (0x2L): viewModel.chartViewModel
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): viewModel.scrollViewId
        flag 4 (0x10L): null
    flag mapping end*/
}
