/*
 * Binds an attachment items view model to a layout of a root and two frames: the first frame gets
 * the toolbar view model's view, the second the view of the selected item's view model. The
 * binding listens to the view model in observable slot 0, so any property change marks it dirty
 * and schedules a rebind. Bit 0x1 means the view model changed and bit 0x2 means everything must
 * be rebound; executeBindings takes and clears both under the lock.
 */
package com.esri.apps.androidattachments.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.esri.apps.androidattachments.BR;

public class AttachmentItemsDetailsViewModelBindingImpl extends ViewDataBinding {
    private final LinearLayout mboundView0;
    private final android.widget.FrameLayout mboundView1;
    private final android.widget.FrameLayout mboundView2;
    @Bindable protected com.esri.apps.mvvm.ViewModel mViewModel;
    /**
     * Starts with all bits set, so pending bindings are reported even before the first
     * invalidation.
     */
    private long mDirtyFlags = -1;

    public AttachmentItemsDetailsViewModelBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Looks up the three tagged views by index: the root, the toolbar frame and the item
        // frame.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private AttachmentItemsDetailsViewModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing, which also drops a pending 0x1, since 0x2 alone already
            // triggers the full rebind.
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
            setViewModel((com.esri.apps.mvvm.ViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(com.esri.apps.mvvm.ViewModel viewModel) {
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
            // Any change of the watched view model, whatever the field, rebinds both frames.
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
        // A view model of another type is treated as null, so null is passed to both frames.
        com.esri.apps.androidattachments.viewmodels.AttachmentItemsViewModel viewModel =
                mViewModel instanceof com.esri.apps.androidattachments.viewmodels.AttachmentItemsViewModel ? (com.esri.apps.androidattachments.viewmodels.AttachmentItemsViewModel) mViewModel : null;
        if ((dirtyFlags & 0x3L) != 0) {
            java.util.List<com.esri.apps.androidattachments.viewmodels.AttachmentItemViewModel> items = viewModel != null ? viewModel.getItemViewModels() : null;
            int position = viewModel != null ? viewModel.getSelectedItemPosition() : 0;
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mboundView1, viewModel != null ? viewModel.getToolbarViewModel() : null, null);
            // With 3 items and selected position 3, the bounds check passes null instead of
            // throwing.
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mboundView2, items != null && position < items.size() ? items.get(position) : null, null);
        }
    }
}
