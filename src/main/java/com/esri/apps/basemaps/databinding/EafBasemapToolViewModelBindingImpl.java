/*
 * Binds a basemap tool view model to a grid of items in a RecyclerView under a LinearLayout root.
 * The model supplies the item list and a column count. executeBindings reads both whenever the
 * model is set, reports a change, or everything is invalidated. It then makes sure the list has a
 * grid layout manager, hands it the items and finally passes the column count on.
 */
package com.esri.apps.basemaps.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.esri.apps.basemaps.BR;

public class EafBasemapToolViewModelBindingImpl extends ViewDataBinding {
    private final LinearLayout mboundView0;
    private final androidx.recyclerview.widget.RecyclerView mboundView1;
    private final androidx.recyclerview.widget.RecyclerView mboundView2;
    @Bindable protected com.esri.apps.basemaps.BasemapToolViewModel mViewModel;
    private long mDirtyFlags = -1;

    public EafBasemapToolViewModelBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views are collected: the root and two RecyclerViews at indices 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private EafBasemapToolViewModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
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
            setViewModel((com.esri.apps.basemaps.BasemapToolViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(com.esri.apps.basemaps.BasemapToolViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Any property change on the model, whatever its id, marks bit 0x1, so the next pass re-reads
     * both the list and the column count.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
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
        com.esri.apps.basemaps.BasemapToolViewModel viewModel = mViewModel;
        java.util.List value0 = null;
        // Defaults to one column when there is no model. For example, a null model leaves value0
        // null and value1 at 1, giving a single-column grid fed a null list.
        int value1 = 1;
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                value0 = viewModel.getBasemapItemViewModels();
                value1 = viewModel.getColumnCount();
            }
            // A grid manager is built only if the list lacks one, as on the first pass. Later
            // passes keep the existing manager, so the count given to this constructor is not
            // reapplied here.
            if (!(this.mboundView1.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager)) {
                this.mboundView1.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(this.mboundView1.getContext(), value1));
            }
            com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(this.mboundView1, value0, false, false, (Integer) null, false, (Float) null, (kotlin.jvm.functions.Function1) null, (kotlin.jvm.functions.Function1) null);
            // Runs after the adapter call on every dirty pass with the same count used for the
            // grid constructor. On later passes it is the only place a changed column count is
            // passed on.
            com.esri.apps.basemaps.BindingAdaptersKt.bindBasemapsRecyclerViewGridLayoutManagerAndGridColumnCount(this.mboundView1, value1);
        }
    }
}
