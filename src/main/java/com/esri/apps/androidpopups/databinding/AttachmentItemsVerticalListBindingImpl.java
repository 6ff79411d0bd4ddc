/*
 * Implements the attachment list binding with a bit mask of pending work: 0x1 means the model was
 * replaced or all of its properties changed, 0x2 means its item list changed, 0x4 means its scroll
 * position changed, and 0x8 means a full invalidation. setViewModel and onChangeViewModel only set
 * bits and request a rebind. executeBindings later takes and clears the mask under the lock and
 * runs only the adapters whose masks overlap it.
 */
package com.esri.apps.androidpopups.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.apps.androidattachments.viewmodels.AttachmentItemsViewModel;
import com.esri.apps.androidpopups.BR;
import com.esri.apps.androidpopups.R;

import java.util.List;

public class AttachmentItemsVerticalListBindingImpl extends AttachmentItemsVerticalListBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    // With no included layouts and no separately id'd views, mapBindings returns just one entry,
    // the root RecyclerView, which the private constructor reads as bindings[0].
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * All bits are set initially, so hasPendingBindings reports true even before the constructor's
   * invalidateAll narrows the mask to 0x8.
   */
  private long mDirtyFlags = -1L;

  public AttachmentItemsVerticalListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private AttachmentItemsVerticalListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (RecyclerView) bindings[0]
        );
    this.eafAttachmentItemsVerticalListRecyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning rather than OR-ing collapses the mask to 0x8 alone. That bit is covered by
        // every mask in executeBindings (0x9, 0xb, 0xd, 0x8), so a full invalidation reruns every
        // adapter, including the one-time divider setup.
        mDirtyFlags = 0x8L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((com.esri.apps.androidattachments.viewmodels.AttachmentItemsViewModel) variable);
    }
    else {
      // Any id other than BR.viewModel is rejected, and the false result tells the caller that
      // this binding declares no such variable.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable AttachmentItemsViewModel ViewModel) {
    // Registering the model as local field 0 routes its property-change events to onFieldChange
    // with localFieldId 0. A null model simply leaves the slot without a source.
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
        // Only local field 0 exists, so every other localFieldId falls through and returns false,
        // meaning no rebind is needed.
        return onChangeViewModel((AttachmentItemsViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModel(AttachmentItemsViewModel ViewModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.itemViewModels) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.scrollPosition) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The mask is cleared inside the lock before any view work starts, so a change that arrives
      // during the binding sets fresh bits and triggers another pass instead of being lost.
      mDirtyFlags = 0;
    }
    com.esri.apps.androidattachments.viewmodels.AttachmentItemsViewModel viewModel = mViewModel;
    List viewModelItemViewModels = null;
    int scrollPosition = 0;

    // The 0xf mask covers all four bits, so the model is read only when at least one of them is
    // pending.
    if ((dirtyFlags & 0xfL) != 0) {


        if ((dirtyFlags & 0xbL) != 0) {
          // read viewModel != null ? viewModel.getItemViewModels() : null
          viewModelItemViewModels = (((dirtyFlags & 0xbL) != 0) && (viewModel != null)) ? viewModel.getItemViewModels() : null;
        }
        if ((dirtyFlags & 0xdL) != 0) {
          // read viewModel != null ? viewModel.getScrollPosition() : 0
          scrollPosition = (((dirtyFlags & 0xdL) != 0) && (viewModel != null)) ? viewModel.getScrollPosition() : 0;
        }
    }
    if ((dirtyFlags & 0x9L) != 0) {

      // Runs for bit 0x1 or 0x8, when the model is replaced or everything is invalidated, and not
      // for list or scroll changes alone.
      com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdapters.bindRecyclerViewLayoutManager(this.eafAttachmentItemsVerticalListRecyclerView, viewModel);
    }
    if ((dirtyFlags & 0xdL) != 0) {

      com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt.bindRecyclerViewSmoothScrollPosition(this.eafAttachmentItemsVerticalListRecyclerView, scrollPosition);
    }
    if ((dirtyFlags & 0x8L) != 0) {

      com.esri.apps.mvvmcomponents.databinding.BottomSheetBindingAdaptersKt.bindScrollToTopOnPanelCollapse(this.eafAttachmentItemsVerticalListRecyclerView, true);
      // Runs only on a full invalidation, 0x8. The divider colour and the four margin dimensions
      // come from resources and do not depend on the model.
      com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdapters.bindRecyclerViewAdapter(this.eafAttachmentItemsVerticalListRecyclerView, false, 1, getColorFromResource(eafAttachmentItemsVerticalListRecyclerView, R.color.attachment_recycler_view_divider), this.eafAttachmentItemsVerticalListRecyclerView.getResources().getDimension(R.dimen.feature_popup_attachments_item_divider_left_margin), this.eafAttachmentItemsVerticalListRecyclerView.getResources().getDimension(R.dimen.feature_popup_attachments_item_divider_top_margin), this.eafAttachmentItemsVerticalListRecyclerView.getResources().getDimension(R.dimen.feature_popup_attachments_item_divider_right_margin), this.eafAttachmentItemsVerticalListRecyclerView.getResources().getDimension(R.dimen.feature_popup_attachments_item_divider_bottom_margin));
    }
    if ((dirtyFlags & 0xbL) != 0) {

      // Runs for bits 0x1, 0x2 or 0x8. For example, an itemViewModels change sets only 0x2, so
      // this call runs while the layout manager and scroll blocks are skipped.
      com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(this.eafAttachmentItemsVerticalListRecyclerView, viewModelItemViewModels, false, false, null, false, null, null, null);
    }
  }
}
