/*
 * Binds a ProgressInfoViewModel and a cancel Runnable to a layout rooted in a LinearLayout; a
 * click on that root runs the Runnable if one is set. Setting either variable, directly or through
 * setVariable, or a change the model reports sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings only takes and clears those bits and writes nothing to the views.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import com.esri.apps.mvvmcomponents.BR;

public class CancelableCircularProgressIndicatorBindingImpl extends CancelableCircularProgressIndicatorBinding {
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1;

    public CancelableCircularProgressIndicatorBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private CancelableCircularProgressIndicatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The listener is read at click time, so a Runnable set later takes effect without a
        // rebind; with none set, the click is ignored.
        this.mboundView0.setOnClickListener(v -> {
            Runnable listener = mCancelListener;
            if (listener != null) listener.run();
        });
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
        // Returns false for any id other than these two variables, so the caller knows the value
        // was not used.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.mvvmcomponents.ProgressInfoViewModel) variable);
            return true;
        }
        if (BR.cancelListener == variableId) {
            setCancelListener((Runnable) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(com.esri.apps.mvvmcomponents.ProgressInfoViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setCancelListener(Runnable cancelListener) {
        // The Runnable is not registered for observation; only the view model, as field 0, reports
        // its own changes.
        this.mCancelListener = cancelListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cancelListener);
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
    }
}
