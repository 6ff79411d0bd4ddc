/*
 * Two-way binding between a measure view model and a measuring panel, where a text view shows the
 * measurement, one spinner lists units and another lists measure types. Model values flow into the
 * views in executeBindings. User picks flow back through two inverse listeners that write a
 * spinner's selected position into the model. Bit 0x1 (new model or any observed change) and bit
 * 0x2 (full invalidation) are read and cleared under the lock, and the listeners are attached only
 * on the full pass.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public class MeasureToolBindingImpl extends ViewDataBinding {
    private final LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.Spinner mboundView2;
    private final android.widget.Spinner mboundView3;
    /**
     * Pushes the user's unit pick back into the model; with no model the pick is dropped.
     */
    private final androidx.databinding.InverseBindingListener mboundView2selectedItemPositionAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            if (mViewModel != null) {
                mViewModel.setSelectedMeasureUnitPosition(mboundView2.getSelectedItemPosition());
            }
        }
    };
    /**
     * Does the same for the type spinner, writing to the selected measure type position.
     */
    private final androidx.databinding.InverseBindingListener mboundView3selectedItemPositionAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            if (mViewModel != null) {
                mViewModel.setSelectedMeasureTypePosition(mboundView3.getSelectedItemPosition());
            }
        }
    };
    @Bindable protected unnamed.MeasureViewModel mViewModel;
    private long mDirtyFlags = -1;

    public MeasureToolBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private MeasureToolBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Spinner) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Spinner) bindings[3];
        this.mboundView3.setTag(null);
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
            setViewModel((unnamed.MeasureViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(unnamed.MeasureViewModel viewModel) {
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
        unnamed.MeasureViewModel viewModel = mViewModel;
        String value0 = null;
        // These empty lists and the -1 positions are what the spinners receive when no model is
        // set.
        java.util.List<com.esri.apps.mvvmcomponents.spinner.SpinnerItem> units = new java.util.ArrayList<>();
        java.util.List<com.esri.apps.mvvmcomponents.spinner.SpinnerItem> types = new java.util.ArrayList<>();
        int unitPosition = -1;
        int typePosition = -1;
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                value0 = viewModel.getMeasurementText();
                units = viewModel.getMeasureUnitsSpinnerItems();
                types = viewModel.getMeasureTypesSpinnerItems();
                unitPosition = viewModel.getSelectedMeasureUnitPosition();
                typePosition = viewModel.getSelectedMeasureTypePosition();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, value0);
            // On each spinner the items are bound before the position, so the position indexes
            // into the list just set.
            com.esri.apps.mvvmcomponents.spinner.SpinnerBindingAdaptersKt.bindSpinnerItems(this.mboundView3, types);
            com.esri.apps.mvvmcomponents.spinner.SpinnerBindingAdapters.setSelectedItemPosition(this.mboundView3, typePosition);
            com.esri.apps.mvvmcomponents.spinner.SpinnerBindingAdaptersKt.bindSpinnerItems(this.mboundView2, units);
            com.esri.apps.mvvmcomponents.spinner.SpinnerBindingAdapters.setSelectedItemPosition(this.mboundView2, unitPosition);
        }
        // Listeners are attached after the values are applied and only on a full invalidation;
        // they read mViewModel on every change, so they need no rebinding when the model is
        // replaced.
        if ((dirtyFlags & 0x2L) != 0) {
            com.esri.apps.mvvmcomponents.spinner.SpinnerBindingAdapters.setSelectedItemPositionListener(this.mboundView2, mboundView2selectedItemPositionAttrChanged);
            com.esri.apps.mvvmcomponents.spinner.SpinnerBindingAdapters.setSelectedItemPositionListener(this.mboundView3, mboundView3selectedItemPositionAttrChanged);
        }
    }
}
