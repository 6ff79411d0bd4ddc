/*
 * Binds a LevelOfDetailViewModel to a LinearLayout that holds one RadioButton. The button shows
 * the model's label and checked state, and clicking it checks the model. A new model, set directly
 * or through setVariable, and any property change the model reports each set a bit in mDirtyFlags
 * and ask for a rebind. executeBindings then takes and clears those bits and copies the model's
 * values into the button.
 */
package com.esri.apps.mapdatatransferui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.esri.apps.mapdatatransferui.BR;
import com.esri.apps.mapdatatransferui.LevelOfDetailViewModel;

public class LevelOfDetailViewModelBindingImpl extends ViewDataBinding {
    private final LinearLayout mboundView0;
    private final RadioButton mboundView1;
    @Bindable protected LevelOfDetailViewModel mViewModel;
    /**
     * Bit 0x1 marks a new or changed model and 0x2 a full invalidation; every bit is set until the
     * constructor's invalidateAll leaves only 0x2.
     */
    private long mDirtyFlags = -1;

    public LevelOfDetailViewModelBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private LevelOfDetailViewModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RadioButton) bindings[1];
        this.mboundView1.setTag(null);
        // mViewModel is read at click time, so a model set later still gets the click; with no
        // model the click is dropped.
        this.mboundView1.setOnClickListener(v -> {
            LevelOfDetailViewModel viewModel = mViewModel;
            if (viewModel != null) viewModel.setChecked(true);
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
        if (BR.viewModel == variableId) {
            setViewModel((LevelOfDetailViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(LevelOfDetailViewModel viewModel) {
        // Observing the model as field 0 routes its property changes to onFieldChange.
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
        LevelOfDetailViewModel viewModel = mViewModel;
        // After invalidateAll (0x2) and setViewModel (0x1) the snapshot is 0x3, which passes the
        // mask, but with no model nothing is written.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.mboundView1.setText(viewModel.getLabel());
            this.mboundView1.setChecked(viewModel.isChecked());
        }
    }
}
