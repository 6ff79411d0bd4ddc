/*
 * Binds a popup details view model to a layout holding two recycler views: the first lists the
 * view model's details and the second its attributes. A new view model or any property change it
 * reports sets dirty bit 0x1, a full invalidation sets 0x2, and executeBindings hands both lists
 * to the shared recycler adapter binding whenever either bit is set. The mask is read and cleared
 * under the object's lock, so each set of changes is applied once.
 */
package com.esri.apps.androidpopups.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.esri.apps.androidpopups.BR;

public class FeaturePopupDetailsViewModelBindingImpl extends ViewDataBinding {
    private final LinearLayout mboundView0;
    private final androidx.recyclerview.widget.RecyclerView mboundView1;
    private final androidx.recyclerview.widget.RecyclerView mboundView2;
    @Bindable protected com.esri.apps.androidpopups.FeaturePopupDetailsViewModel mViewModel;
    private long mDirtyFlags = -1;

    public FeaturePopupDetailsViewModelBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped: the root at index 0 and the two recycler views at indexes 1 and
        // 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private FeaturePopupDetailsViewModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
            setViewModel((com.esri.apps.androidpopups.FeaturePopupDetailsViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(com.esri.apps.androidpopups.FeaturePopupDetailsViewModel viewModel) {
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
        com.esri.apps.androidpopups.FeaturePopupDetailsViewModel viewModel = mViewModel;
        java.util.List value0 = null;
        java.util.List value1 = null;
        // The test passes for 0x1, 0x2 or 0x3, so a bind that runs before any view model is set
        // passes null for both lists.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // Both lists are fetched together, so a change to any property refreshes both
                // recycler views.
                value0 = viewModel.getDetails();
                value1 = viewModel.getAttributes();
            }
            // Every other option of the adapter binding is passed as false or null, and a null
            // list is passed on as is.
            com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(this.mboundView1, value0, false, false, (Integer) null, false, (Float) null, (kotlin.jvm.functions.Function1) null, (kotlin.jvm.functions.Function1) null);
            com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(this.mboundView2, value1, false, false, (Integer) null, false, (Float) null, (kotlin.jvm.functions.Function1) null, (kotlin.jvm.functions.Function1) null);
        }
    }
}
