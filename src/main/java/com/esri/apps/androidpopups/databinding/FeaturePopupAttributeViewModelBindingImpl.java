/*
 * Binds an attribute view model to a row of two text views, the first showing its label and the
 * second its displayed value. The binding keeps its own view model field and a dirty mask guarded
 * by the object's lock; replacing the view model or a change it reports sets bit 0x1, a full
 * invalidation sets 0x2, and executeBindings copies both strings into the views when either bit is
 * set.
 */
package com.esri.apps.androidpopups.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.esri.apps.androidpopups.BR;

public class FeaturePopupAttributeViewModelBindingImpl extends ViewDataBinding {
    private final LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    @Bindable protected com.esri.apps.androidpopups.FeaturePopupAttributeViewModel mViewModel;
    private long mDirtyFlags = -1;

    public FeaturePopupAttributeViewModelBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three bound views are mapped, the root at index 0 and the two text views at indexes 1
        // and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private FeaturePopupAttributeViewModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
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
            setViewModel((com.esri.apps.androidpopups.FeaturePopupAttributeViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(com.esri.apps.androidpopups.FeaturePopupAttributeViewModel viewModel) {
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
        com.esri.apps.androidpopups.FeaturePopupAttributeViewModel viewModel = mViewModel;
        String value0 = null;
        String value1 = null;
        // Both strings are read together, so a change to either property refreshes both text
        // views.
        if ((dirtyFlags & 0x3L) != 0) {
            // With no view model both values stay null and the text views receive null text.
            if (viewModel != null) {
                value0 = viewModel.getLabel();
                value1 = viewModel.getDisplayedValue();
            }
            // TextViewBindingAdapter.setText skips the update when the text is unchanged, so
            // rebinding an unchanged label leaves the view as it is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, value0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, value1);
        }
    }
}
