/*
 * Keeps the settings_screen_view_model_wrapper views in step with a
 * SettingsScreenViewModelWrapper. Setting the model or receiving a change only sets bits in
 * mDirtyFlags and requests a rebind. executeBindings then clears the bits under the lock and
 * updates the bottom text and the FrameLayout's content as the bits require. Slot 1 observes the
 * wrapper and slot 0 observes its main-content model.
 */
package com.esri.apps.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvmcomponents.BindingConverters;
import com.esri.apps.settings.BR;
import com.esri.apps.settings.content.SettingsScreenViewModelWrapper;

public class SettingsScreenViewModelWrapperBindingImpl extends SettingsScreenViewModelWrapperBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final FrameLayout mboundView1;

  public SettingsScreenViewModelWrapperBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings fills three views. Index 0 is the LinearLayout, 1 the FrameLayout and 2
    // bottomText.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private SettingsScreenViewModelWrapperBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 2
        , (android.widget.TextView) bindings[2]
        );
    this.bottomText.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.FrameLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // Marks all inputs dirty, so the first pass fills the views even with no model set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 lies in both masks, 0x6 and 0x7, so this refreshes the bottom text and the main
        // content.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((com.esri.apps.settings.content.SettingsScreenViewModelWrapper) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setViewModel(@Nullable SettingsScreenViewModelWrapper ViewModel) {
    // Moves slot 1's listener to the new wrapper. Bit 0x2 then hits both masks, so every view is
    // rebound.
    updateRegistration(1, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The slot number from updateRegistration picks the handler. An unknown slot returns false,
    // and no rebind follows.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelMainContent((com.esri.apps.mvvm.ViewModel) object, fieldId);
      case 1 :
        return onChangeViewModel((com.esri.apps.settings.content.SettingsScreenViewModelWrapper) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelMainContent(com.esri.apps.mvvm.ViewModel ViewModelMainContent, int fieldId) {
    // A change on the main-content model sets bit 0x1. Only mask 0x7 contains 0x1, so the content
    // is re-read and createView runs again while bottomText is left alone.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModel(com.esri.apps.settings.content.SettingsScreenViewModelWrapper ViewModel, int fieldId) {
    // Only a BR._all change marks the wrapper dirty. Any other field id returns false and leaves
    // the views as they are.
    if (fieldId == BR._all) {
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
    synchronized(this) {
      // Taking and clearing the flags inside one lock means a change flagged during the update
      // starts another pass instead of being dropped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelBottomText = null;
    int viewModelBottomTextStringNotEmptyToVisibilityViewModelBottomTextViewGoneViewVisible = 0;
    com.esri.apps.settings.content.SettingsScreenViewModelWrapper viewModel = mViewModel;
    com.esri.apps.mvvm.ViewModel viewModelMainContent = null;

    if ((dirtyFlags & 0x7L) != 0) {



        if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel.bottomText
                    viewModelBottomText = viewModel.getBottomText();
                }


                // read stringNotEmptyToVisibility(viewModel.bottomText)
                viewModelBottomTextStringNotEmptyToVisibilityViewModelBottomTextViewGoneViewVisible = BindingConverters.stringNotEmptyToVisibility(viewModelBottomText);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // read viewModel.mainContent
                viewModelMainContent = ((viewModel != null) ? viewModel.getMainContent() : null);
                // Re-registering slot 0 on each read points its listener at the current
                // main-content model, or at nothing when the value is null.
                updateRegistration(0, viewModelMainContent);
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bottomText, viewModelBottomText);
        // The text is set before the visibility, and both come from the same read of bottomText.
        this.bottomText.setVisibility(viewModelBottomTextStringNotEmptyToVisibilityViewModelBottomTextViewGoneViewVisible);
    }
    if ((dirtyFlags & 0x7L) != 0) {

        // createView receives the FrameLayout, the main-content model (possibly null) and a null
        // Boolean.
        com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mboundView1, viewModelMainContent, (java.lang.Boolean) (null));
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.mainContent
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
    flag mapping end*/
}
