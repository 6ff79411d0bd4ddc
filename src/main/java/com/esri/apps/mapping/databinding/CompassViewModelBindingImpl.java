/*
 * Drives the compass view from a CompassViewModel through three dirty bits: model replaced, angle
 * changed and full rebind. setViewModel and the model's angle notifications only set bits and
 * request a rebind. executeBindings then takes and clears the bits, passes the angle to the
 * rotation adapter and shows the compass only while the angle is non-zero. The click listener is
 * attached only on a full rebind, and a click forwards to the model's onClick when a model is
 * present.
 */
package com.esri.apps.mapping.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.mapping.BR;

public class CompassViewModelBindingImpl extends CompassViewModelBinding implements com.esri.apps.mapping.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is found by id alone, so mapBindings fills both slots from binding tags: root at
        // 0 and compass at 1.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public CompassViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CompassViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, slot 0, the view model registered in setViewModel.
        super(bindingComponent, root, 1
            , (com.esri.apps.mapping.CompassOrnament) bindings[1]
            );
        this.eafMapViewCompass.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.esri.apps.mapping.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than OR-s the bit; both masks checked in executeBindings, 0x7 and
                // 0x4, contain 0x4, so a full rebind redoes everything.
                mDirtyFlags = 0x4L;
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
            setViewModel((com.esri.apps.mapping.CompassViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.mapping.CompassViewModel ViewModel) {
        // Slot 0 now listens to the new model in place of the old one, so its angle notifications
        // reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.esri.apps.mapping.CompassViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.mapping.CompassViewModel ViewModel, int fieldId) {
        // A change to all properties sets 0x1 and a change to angle sets 0x2; any other property
        // returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.angle) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock, so changes that arrive during this pass set
        // new bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelAngleJavaLangDialogIntEq00 = false;
        double viewModelAngle = 0;
        com.esri.apps.mapping.CompassViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


                // Without a model the angle stays 0, so the compass ends up hidden.
                if (viewModel != null) {
                    // read viewModel.angle
                    viewModelAngle = viewModel.getAngle();
                }


                // read (viewModel.angle) != (0)
                viewModelAngleJavaLangDialogIntEq00 = (viewModelAngle) != (0);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Rotation and visibility are updated together from the same angle value.
            com.esri.apps.mapping.BindingAdaptersKt.bindmapRotationDelegate(this.eafMapViewCompass, viewModelAngle);
            this.eafMapViewCompass.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(viewModelAngleJavaLangDialogIntEq00));
        }
        // Only a full rebind sets the listener, so an angle change (0x2) does not set it again.
        if ((dirtyFlags & 0x4L) != 0) {

            this.eafMapViewCompass.setOnClickListener(mCallback1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.esri.apps.mapping.CompassViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click made while no model is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.angle
        flag 2 (0x4L): full rebind
    flag mapping end*/
}
