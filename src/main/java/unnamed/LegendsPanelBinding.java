/*
 * Binds a legend list view model to a legends panel: a recycler view of flattened legend items and
 * a frame that shows an empty-state view. Dirty bits are 0x1 for a new view model, 0x2 for a full
 * invalidation and 0x4 for a change to the flat item list. executeBindings reads and clears them
 * under the lock. It rebinds the list for any bit but recreates the empty-state view only for 0x1
 * or 0x2.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;

public class LegendsPanelBinding extends EafLegendsFragmentBinding {
    private final LinearLayout mboundView0;
    private final android.widget.FrameLayout mboundView3;
    private long mDirtyFlags = -1;

    public LegendsPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private LegendsPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The recycler view and tool header go to the superclass, which holds them as
        // eafLegendsRecyclerView and toolHeader.
        super(bindingComponent, root, 1, (androidx.recyclerview.widget.RecyclerView) bindings[1], (android.widget.LinearLayout) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.eafLegendsRecyclerView.setTag(null);
        this.toolHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((LegendListViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(LegendListViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the flat-list property or an all-properties notice marks the list dirty; any other
        // property returns false and causes no rebind.
        if (fieldId != BR._all && fieldId != BR.legendItemViewModelsFlatList) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LegendListViewModel viewModel = mViewModel;
        java.util.List value0 = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                value0 = viewModel.getLegendItemViewModelsFlatList();
            }
            com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(this.eafLegendsRecyclerView, value0, false, false, (Integer) null, false, (Float) null, (kotlin.jvm.functions.Function1) null, (kotlin.jvm.functions.Function1) null);
            // True is passed only for a non-null, empty list; a null list, as when there is no
            // view model, counts as not empty.
            this.mboundView3.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(value0 != null && value0.isEmpty()));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: a list change sets only 0x4, and 0x4 & 0x3 is 0, so the existing
            // empty-state view is kept; a new view model sets 0x1 and rebuilds it.
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mboundView3, viewModel == null ? null : viewModel.getEmptyStateViewModel(), (Boolean) null);
        }
    }
}
