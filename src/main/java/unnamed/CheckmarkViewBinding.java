/*
 * Binds a SelectableItemViewModel to a RelativeLayout that holds a content frame and a checkmark
 * image. The frame receives a view built from the model's content view model, and the image is
 * visible or invisible according to the checked flag. A click on the root calls select on the
 * model. Slot 1 observes the selectable model itself; slot 0 observes its current content view
 * model and is re-registered on every content rebind, so changes inside it also trigger a rebind.
 * Dirty bits are 0x1 for content, 0x2 for the whole model, 0x4 for checked and 0x8 for full
 * invalidation.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CheckmarkViewBinding extends CheckmarkBinding implements SourcedClickListener.SourcedClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback3;

    public CheckmarkViewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CheckmarkViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Sets up 2 observed slots; bound views 1 and 2 go to the base class as its content frame
        // and image fields.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.checkmarkContentViewModel.setTag(null);
        this.checkmarkImage.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new SourcedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone matches the 0xb, 0xe and 0x8 masks, so a full invalidation redoes the
                // content view, the image visibility and the click listener.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((SelectableItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SelectableItemViewModel ViewModel) {
        // Bit 0x2 lies in both 0xb and 0xe, so a new model refreshes both the content frame and
        // the checkmark.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((com.esri.apps.mvvm.ViewModel) object, fieldId);
            case 1 :
                return onCheckmarkViewModelChanged((SelectableItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Any change inside the content view model sets bit 0x1, which rebuilds only the content
     * frame.
     */
    private boolean onViewModelChanged(com.esri.apps.mvvm.ViewModel ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onCheckmarkViewModelChanged(SelectableItemViewModel ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // A contentViewModel change reuses bit 0x1, so the new content object is read and slot 0
        // moves to it.
        if (fieldId == BindingIds.contentViewModel) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BindingIds.checked) {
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
            mDirtyFlags = 0;
        }
        SelectableItemViewModel checkmarkViewModel = mViewModel;
        int checkmarkImageVisibilityviewModelCheckedViewGONEViewVISIBLE = 0;
        com.esri.apps.mvvm.ViewModel viewModelContentViewModel = null;
        boolean checkmarkViewModelChecked = false;

        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xbL) != 0) {
                if (checkmarkViewModel != null) {
                    // read checkmarkViewModel.contentViewModel
                    viewModelContentViewModel = checkmarkViewModel.getContentViewModel();
                }
                // Re-registers slot 0 on the content view model just read. When that is null,
                // because there is no model or no content, the slot stops observing.
                updateRegistration(0, viewModelContentViewModel);
            }

            if ((dirtyFlags & 0xeL) != 0) {
                    if (checkmarkViewModel != null) {
                        // read checkmarkViewModel.checked
                        checkmarkViewModelChecked = checkmarkViewModel.isChecked();
                    }
                if((dirtyFlags & 0xeL) != 0) {
                    if(checkmarkViewModelChecked) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // read VISIBLE : INVISIBLE
                    checkmarkImageVisibilityviewModelCheckedViewGONEViewVISIBLE = ((checkmarkViewModelChecked) ? (View.VISIBLE) : (View.INVISIBLE));
            }
        }
        // Runs when the content, the whole model or everything changed, since 0xb = 0x1|0x2|0x8.
        if ((dirtyFlags & 0xbL) != 0) {
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.checkmarkContentViewModel, viewModelContentViewModel, null);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // An unchecked item gets INVISIBLE rather than GONE, so the image keeps its layout
            // space and the row does not shift when the state toggles.
            this.checkmarkImage.setVisibility(checkmarkImageVisibilityviewModelCheckedViewGONEViewVISIBLE);
        }
        // The click listener never changes, so it is attached only on full invalidation (0x8),
        // which the constructor triggers.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView0.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void onSourceClick(int sourceId, View callbackArg) {
        // Reads the model at click time, so the currently bound model is the one selected; with no
        // model the click does nothing.
        SelectableItemViewModel checkmarkViewModel = mViewModel;
        if (checkmarkViewModel != null) {
            checkmarkViewModel.select();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
