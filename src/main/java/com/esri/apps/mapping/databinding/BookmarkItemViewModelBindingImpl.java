/*
 * Keeps one bookmark row's title text and click handling in step with its BookmarkItemViewModel
 * through a set of dirty bits. setViewModel and the model's change notifications only set bits and
 * request a rebind. executeBindings later takes and clears those bits and touches only the parts
 * they select. The root FrameLayout gets its click listener only on a full rebind, and a click
 * forwards to the model's bookmarkSelected when a model is present.
 */
package com.esri.apps.mapping.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.mapping.BR;
import com.esri.apps.mapping.R;

public class BookmarkItemViewModelBindingImpl extends BookmarkItemViewModelBinding implements com.esri.apps.mapping.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The title view has an id rather than a binding tag, so this entry places it at slot 1 of
        // the array that mapBindings fills; slot 0 holds the root.
        sViewsWithIds.put(R.id.bookmark_title_text_view, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public BookmarkItemViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: the root FrameLayout at 0 and the title view at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private BookmarkItemViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, slot 0, which is the view model registered in setViewModel.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.esri.apps.mapping.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the bit instead of OR-ing it in, which loses nothing: every mask in
                // executeBindings (0x7 and 0x4) contains 0x4, so a full rebind redoes all the
                // work.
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
            setViewModel((com.esri.apps.mapping.bookmarks.BookmarkItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.mapping.bookmarks.BookmarkItemViewModel ViewModel) {
        // Slot 0 starts listening to the new model and drops the old one, so later property
        // changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies the binding's own observers that the viewModel variable changed, then a rebind
        // picks up the new title.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.esri.apps.mapping.bookmarks.BookmarkItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.mapping.bookmarks.BookmarkItemViewModel ViewModel, int fieldId) {
        // A change to all properties marks the whole model dirty (0x1); a change to title alone
        // sets 0x2, and any other property is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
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
        // Flags are taken and cleared under the lock, so a change that arrives while the views are
        // updated sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        com.esri.apps.mapping.bookmarks.BookmarkItemViewModel viewModel = mViewModel;

        // For example, a title change leaves 0x2: it passes this 0x7 test, so the title is read
        // again, but it fails the 0x4 test below, so the listener is not set again.
        if ((dirtyFlags & 0x7L) != 0) {



                // With no model the title stays null and is still passed on to bindBookmarkText.
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The adapter receives the row, the text view, the title and both list height
            // dimensions read from the root's resources, and handles the layout choice itself.
            com.esri.apps.mapping.bookmarks.BindingAdaptersKt.bindBookmarkText(this.mboundView0, this.bookmarkTitleTextView, viewModelTitle, this.mboundView0.getResources().getDimension(R.dimen.list_single_line_height), this.mboundView0.getResources().getDimension(R.dimen.list_double_line_height));
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.esri.apps.mapping.bookmarks.BookmarkItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click with no model set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.bookmarkSelected();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): full rebind
    flag mapping end*/
}
