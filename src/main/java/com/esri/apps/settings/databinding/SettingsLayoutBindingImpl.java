/*
 * Keeps the settings_layout views in step with a UserPreferenceViewModel. setViewModel and the
 * observer callback onFieldChange only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object's lock and updates just the
 * views whose inputs changed. Two observable slots are watched: slot 1 for the model and slot 0
 * for its nested user-initials model, which is re-registered each time it is read.
 */
package com.esri.apps.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.settings.BR;
import com.esri.apps.settings.preferences.UserPreference;

public class SettingsLayoutBindingImpl extends SettingsLayoutBinding {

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
  private final ConstraintLayout mboundView0;
  @NonNull
  private final FrameLayout mboundView4;

  public SettingsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks root and fills an array of five views. By the casts below, index 0 is the
    // ConstraintLayout, 1 and 2 the text views, 3 the image and 4 the FrameLayout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private SettingsLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 2 is the number of observable slots that updateRegistration uses below: 0 and 1.
    super(bindingComponent, root, 2
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // The views were located through their tags, so each tag is cleared here. setRootTag then ties
    // root to this binding.
    this.image.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView4 = (android.widget.FrameLayout) bindings[4];
    this.mboundView4.setTag(null);
    this.primary.setTag(null);
    this.summary.setTag(null);
    setRootTag(root);
    // Marks everything dirty, so the first executeBindings fills every view even before any model
    // is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The flags are assigned rather than OR-ed. Bit 0x10 is contained in every mask
        // executeBindings tests (0x12, 0x13, 0x16 and 0x1a), so every view is refreshed.
        mDirtyFlags = 0x10L;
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
      setViewModel((com.esri.apps.settings.preferences.UserPreference.UserPreferenceViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setViewModel(@Nullable UserPreference.UserPreferenceViewModel ViewModel) {
    // Moves slot 1's listener from the previous model to the new one. Later changes on this model
    // then reach onFieldChange with localFieldId 1.
    updateRegistration(1, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x2 lies in all four masks executeBindings tests, so a new model refreshes both texts,
      // the image, the FrameLayout visibility and the initials view.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot number given to updateRegistration. Returning true reports that a
    // rebind is needed.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelUserInitialsViewModel((com.esri.apps.mvvm.ViewModel) object, fieldId);
      case 1 :
        return onChangeViewModel((com.esri.apps.settings.preferences.UserPreference.UserPreferenceViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelUserInitialsViewModel(com.esri.apps.mvvm.ViewModel ViewModelUserInitialsViewModel, int fieldId) {
    // A change on the nested model sets bit 0x1. Of the masks executeBindings tests, only 0x13
    // contains 0x1, so only the initials view in the FrameLayout is rebuilt.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModel(com.esri.apps.settings.preferences.UserPreference.UserPreferenceViewModel ViewModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.thumbnail) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.hasThumbnail) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock. A change flagged while views are updating
      // then sets fresh bits for the next pass instead of being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelFullname = null;
    java.lang.String viewModelUsername = null;
    com.esri.apps.mvvm.ViewModel viewModelUserInitialsViewModel = null;
    boolean convertBooleanToVisibilityViewModelIsHasThumbnailViewModelViewGoneViewVisible = false;
    com.esri.apps.settings.preferences.UserPreference.UserPreferenceViewModel viewModel = mViewModel;
    boolean viewModelHasThumbnail = false;
    android.graphics.drawable.Drawable viewModelThumbnail = null;

    if ((dirtyFlags & 0x1fL) != 0) {



        if ((dirtyFlags & 0x12L) != 0) {

                // With a null model both strings stay null, and both text views receive null text.
                if (viewModel != null) {
                    // read viewModel.fullname
                    viewModelFullname = viewModel.getFullname();
                    // read viewModel.username
                    viewModelUsername = viewModel.getUsername();
                }
        }
        if ((dirtyFlags & 0x13L) != 0) {

                // read viewModel.userInitialsViewModel
                viewModelUserInitialsViewModel = ((viewModel != null) ? viewModel.getUserInitialsViewModel() : null);
                // Registering slot 0 on every read moves the listener to the current nested model.
                // A null value leaves slot 0 with no model.
                updateRegistration(0, viewModelUserInitialsViewModel);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.hasThumbnail
                    viewModelHasThumbnail = viewModel.getHasThumbnail();
                }


                // read !viewModel.hasThumbnail
                convertBooleanToVisibilityViewModelIsHasThumbnailViewModelViewGoneViewVisible = !viewModelHasThumbnail;
        }
        if ((dirtyFlags & 0x16L) != 0) {

                if (viewModel != null) {
                    // read viewModel.thumbnail
                    viewModelThumbnail = viewModel.getThumbnail();
                }
        }
    }
    if ((dirtyFlags & 0x16L) != 0) {

        // With a null model, a null drawable is passed to bindImageViewResource.
        com.esri.apps.mvvmcomponents.databinding.ImageViewBindingAdaptersKt.bindImageViewResource(this.image, viewModelThumbnail);
    }
    if ((dirtyFlags & 0x1aL) != 0) {

        this.mboundView4.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(convertBooleanToVisibilityViewModelIsHasThumbnailViewModelViewGoneViewVisible));
    }
    if ((dirtyFlags & 0x13L) != 0) {

        // The nested model, which may be null, and a null Boolean are passed to createView along
        // with the FrameLayout.
        com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mboundView4, viewModelUserInitialsViewModel, (java.lang.Boolean) (null));
    }
    if ((dirtyFlags & 0x12L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primary, viewModelFullname);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summary, viewModelUsername);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.userInitialsViewModel
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): viewModel.thumbnail
      flag 3 (0x8L): viewModel.hasThumbnail
      flag 4 (0x10L): null
    flag mapping end*/
}
