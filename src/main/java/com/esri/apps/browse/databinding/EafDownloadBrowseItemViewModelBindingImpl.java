/*
 * Binds a DownloadBrowseItemViewModel to a layout that holds a title, a message text and two
 * buttons. A long bitmask records what changed: replacing the view model sets 0x1, a fileSize
 * change reported through the observer in slot 0 sets 0x2, and invalidateAll sets 0x4.
 * executeBindings takes and clears that mask under the object lock. It then rebuilds the title
 * from the file size and, only on a 0x4 pass, attaches the click listeners. Both buttons share one
 * click entry point, which dispatches on a source id to the matching view model method.
 */
package com.esri.apps.browse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.browse.BR;
import com.esri.apps.browse.R;

public class EafDownloadBrowseItemViewModelBindingImpl extends EafDownloadBrowseItemViewModelBinding implements com.esri.apps.browse.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The message view is found by its id rather than by a binding tag, and it lands at index
        // 4 of the array that mapBindings fills.
        sViewsWithIds.put(R.id.message, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public EafDownloadBrowseItemViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 5 views indexed 0 to 4, and the private constructor
        // casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private EafDownloadBrowseItemViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, and slot 0 is the one that setViewModel and
        // onFieldChange use for the view model.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags leaves the bound views untagged once they have been located.
        this.eafDownload.setTag(null);
        this.eafMapDetails.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.esri.apps.browse.generated.callback.OnClickListener(this, 1);
        // Source id 1 is routed to mapDetailsClicked and id 2 to downloadClicked in
        // _internalCallbackOnClick; executeBindings puts id 1 on eafMapDetails and id 2 on
        // eafDownload.
        mCallback11 = new com.esri.apps.browse.generated.callback.OnClickListener(this, 2);
        // Runs after both listeners exist, so the first pass, driven by flag 0x4, can attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits with 0x4; because 0x4 is also inside
                // the 0x7 mask, the next pass refreshes the title as well as the listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value of the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id returns false, so the caller knows
        // the value was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.browse.viewmodels.DownloadBrowseItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.browse.viewmodels.DownloadBrowseItemViewModel ViewModel) {
        // Moves the observer in slot 0 onto the new view model, so its later property changes
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps bits still pending from earlier changes, and bit 0x1 alone is enough to
            // rebuild the title.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so every other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.esri.apps.browse.viewmodels.DownloadBrowseItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.browse.viewmodels.DownloadBrowseItemViewModel ViewModel, int fieldId) {
        // BR._all means every property may have changed, so it is treated the same as replacing
        // the view model.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.fileSize) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Other property ids set no bit and report no change, so the title is not rebuilt for
        // them.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a change arriving during the pass
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass uses the same view model even if setViewModel runs
        // meanwhile.
        com.esri.apps.browse.viewmodels.DownloadBrowseItemViewModel viewModel = mViewModel;
        java.lang.String androidXappCompatStringEafDownloadMapPackageTitleSizeInMb = null;

        // Any of the three bits rebuilds the title; for example, a fileSize change sets 0x2, and
        // 0x2 & 0x7 is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {



                // With no view model, the size argument passed to the format stays null.
                if (viewModel != null) {
                    // read viewModel.fileSize
                    androidXappCompatStringEafDownloadMapPackageTitleSizeInMb = viewModel.getFileSize();
                }


                // format the title string with the file size
                androidXappCompatStringEafDownloadMapPackageTitleSizeInMb = java.lang.String.format(title.getResources().getString(R.string.eaf_download_map_package_title), androidXappCompatStringEafDownloadMapPackageTitleSizeInMb);
        }
        // Listeners are attached only on a 0x4 pass, because the callback objects are fixed and
        // need no refresh when the view model changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.eafDownload.setOnClickListener(mCallback11);
            this.eafMapDetails.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Uses the same mask as the computation above, so the title is only written after it
            // has been formatted in this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, androidXappCompatStringEafDownloadMapPackageTitleSizeInMb);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.esri.apps.browse.viewmodels.DownloadBrowseItemViewModel viewModel = mViewModel;



        // A click with no view model set is dropped, and each source id checks the local copy on
        // its own.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.mapDetailsClicked();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    viewModel.downloadClicked();
                }
                break;
            }
        }
    }
    // callbacks
    @Nullable
    private final View.OnClickListener mCallback10;
    /**
     * Listener for source id 2, which is placed on eafDownload.
     */
    @Nullable
    private final View.OnClickListener mCallback11;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.fileSize
        flag 2 (0x4L): null
    flag mapping end*/
}
