/*
 * Drives the legacy start screen from a LegacyApplicationStartViewModel. Three nested view models
 * are rendered into FrameLayouts through createView, the splash background goes into an ImageView,
 * and guest sign-in clicks reach onGuestSignInClick. The outer view model and each nested one have
 * their own observation slot, and property changes only OR bits into mDirtyFlags and request a
 * rebind. executeBindings then takes and clears the bits under the lock and reruns only the reads
 * and adapter calls whose masks match. It re-registers each nested view model as it is re-read.
 */
package com.esri.apps.authenticationui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.authenticationui.BR;

public class LegacyApplicationStartViewModelBindingImpl extends LegacyApplicationStartViewModelBinding implements com.esri.apps.authenticationui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    /**
     * The unnamed FrameLayout at bindings index 5, which receives the progress view model's view.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public LegacyApplicationStartViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 7 slots. Index 0 is the root ConstraintLayout, 1 the background
        // ImageView and 2 the logo. Indexes 3 and 4 are the brand and controls frames, 5 the
        // progress frame and 6 the guest sign-in layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LegacyApplicationStartViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observable slots: 0 the progress view model, 1 the brand view model, 2 the controls
        // view model and 3 the outer view model. Bits 0x1 to 0x8 of mDirtyFlags follow the same
        // order.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Each view's tag is cleared once the view is held in the bindings array.
        this.appBrandViewModel.setTag(null);
        this.controlsViewModel.setTag(null);
        this.esriLogo.setTag(null);
        this.guestSignIn.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.splashScreenViewModel.setTag(null);
        // set root
        setRootTag(root);
        // initialize variable objects and listeners
        mCallback3 = new com.esri.apps.authenticationui.generated.callback.OnClickListener(this, 1);
        // set dirty flag
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is the full-refresh bit and the only bit in mask 0x10. The logo margin and
            // click listener are therefore applied only after invalidateAll, such as the call the
            // constructor makes.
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
            setViewModel((com.esri.apps.authenticationui.LegacyApplicationStartViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.authenticationui.LegacyApplicationStartViewModel ViewModel) {
        // Slot 3 moves to the new outer view model; the nested slots are left alone until
        // executeBindings re-reads them.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 lies in masks 0x19, 0x1a, 0x1c and 0x18. A new outer view model therefore
            // re-reads all three nested view models and the background, but not the logo margin or
            // the click listener.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the updateRegistration slot: cases 0 to 2 are the nested view models and
        // 3 is the outer one.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelViewProgressIndeterminateViewModel((com.esri.apps.mvvm.ViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelAppBrandViewModel((com.esri.apps.mvvm.ViewModel) object, fieldId);
            case 2 :
                return onChangeViewModelControlsViewModel((com.esri.apps.mvvm.ViewModel) object, fieldId);
            case 3 :
                return onChangeViewModel((com.esri.apps.authenticationui.LegacyApplicationStartViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelViewProgressIndeterminateViewModel(com.esri.apps.mvvm.ViewModel ViewModelViewProgressIndeterminateViewModel, int fieldId) {
        // Nested view models act only on BR._all; any other property ID from them returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAppBrandViewModel(com.esri.apps.mvvm.ViewModel ViewModelAppBrandViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelControlsViewModel(com.esri.apps.mvvm.ViewModel ViewModelControlsViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.authenticationui.LegacyApplicationStartViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.appBrandViewModel) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.controlsViewModel) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.viewProgressIndeterminateViewModel) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are taken and cleared in one locked step, so changes flagged during this pass
        // survive for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (null and 0) remain when the outer view model is null. The locals
        // appBrandViewModel and controlsViewModel shadow the FrameLayout fields, so the view
        // targets below are written with this.
        com.esri.apps.mvvm.ViewModel viewProgressIndeterminateViewModel = null;
        com.esri.apps.mvvm.ViewModel appBrandViewModel = null;
        com.esri.apps.mvvm.ViewModel controlsViewModel = null;
        int viewModelSplashScreenBackground = 0;
        com.esri.apps.authenticationui.LegacyApplicationStartViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.viewProgressIndeterminateViewModel
                        viewProgressIndeterminateViewModel = viewModel.getViewProgressIndeterminateViewModel();
                    }
                    // Slot 0 is re-registered every time the getter is re-read, so a replaced
                    // nested view model is observed and null drops the old observation.
                    updateRegistration(0, viewProgressIndeterminateViewModel);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.AppBrandViewModel
                        appBrandViewModel = viewModel.getAppBrandViewModel();
                    }
                    updateRegistration(1, appBrandViewModel);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ControlsViewModel
                        controlsViewModel = viewModel.getControlsViewModel();
                    }
                    updateRegistration(2, controlsViewModel);
            }
            // Mask 0x18 means a new outer view model or a full refresh. No property ID maps to the
            // splash background in onChangeViewModel, so it is re-read only on BR._all, a new view
            // model or a full refresh.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.splashScreenBackground
                        viewModelSplashScreenBackground = viewModel.getSplashScreenBackground();
                    }
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Builds the brand view model's view inside its FrameLayout; the null Boolean argument
            // is the same on every call.
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.appBrandViewModel, appBrandViewModel, (java.lang.Boolean)null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.controlsViewModel, controlsViewModel, (java.lang.Boolean)null);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Runs once per full refresh with 0.0f; the listener set here is the single mCallback3
            // built in the constructor.
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.bindMarginBottomFromNavigationBar(this.esriLogo, 0.0f);
            this.guestSignIn.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Passes the int from getSplashScreenBackground, or 0 when the outer view model is
            // null.
            com.esri.apps.mvvmcomponents.databinding.GlideImageViewBindingAdaptersKt.bindGlideImageViewSourceForStartViewController(this.mboundView1, viewModelSplashScreenBackground);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Builds the progress view model's view inside the FrameLayout at index 5.
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mboundView5, viewProgressIndeterminateViewModel, (java.lang.Boolean)null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.esri.apps.authenticationui.LegacyApplicationStartViewModel viewModel = mViewModel;



        // sourceId goes unchecked because mCallback3, built with ID 1, is the only listener. The
        // view model is read into a local once, so the null test and the call use the same
        // reference.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // With no view model bound, the click is dropped.
            viewModel.onGuestSignInClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.viewProgressIndeterminateViewModel
        flag 1 (0x2L): viewModel.AppBrandViewModel
        flag 2 (0x4L): viewModel.ControlsViewModel
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
