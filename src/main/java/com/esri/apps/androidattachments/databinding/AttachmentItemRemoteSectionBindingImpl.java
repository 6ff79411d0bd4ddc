/*
 * Keeps the remote attachment row in step with an AttachmentItemViewModel. The icon shows an error
 * or download image and turns invisible while downloading. The size text shows either the size or
 * the download error message. The container's visibility comes from a flag that is true only when
 * the item is neither local nor downloaded. An included progress indicator binding shows the
 * download progress and reports cancel taps back to the model. Setters and observer callbacks only
 * set bits in mDirtyFlags; executeBindings takes those bits, reads only the needed properties and
 * pushes the values. The view model is observed in slot 1 and its downloadProgress object in slot
 * 0. The included binding is invalidated, checked, rebound and given the lifecycle owner along
 * with this one.
 */
package com.esri.apps.androidattachments.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.androidattachments.BR;
import com.esri.apps.mvvmcomponents.BindingConverters;

public class AttachmentItemRemoteSectionBindingImpl extends AttachmentItemRemoteSectionBinding implements com.esri.apps.androidattachments.generated.callback.Runnable.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five bound views; the root at index 0 contains one included layout, the progress
        // indicator, which maps to index 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"cancelable_circular_progress_indicator"},
            new int[] {4},
            new int[] {com.esri.apps.mvvmcomponents.R.layout.cancelable_circular_progress_indicator});
        sViewsWithIds = null;
    }
    // views
    @Nullable
    private final com.esri.apps.mvvmcomponents.databinding.CancelableCircularProgressIndicatorBinding mboundView0;
    // listeners
    @Nullable
    private final java.lang.Runnable mCallback4;

    public AttachmentItemRemoteSectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 5 entries: 0 the container, 1 the size text, 2 the name text, 3 the
        // image, 4 the included progress indicator binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AttachmentItemRemoteSectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 for the download progress object and 1 for the view model.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.mboundView0 = (com.esri.apps.mvvmcomponents.databinding.CancelableCircularProgressIndicatorBinding) bindings[4];
        // Links the included binding to this one as its container.
        setContainedBinding(this.mboundView0);
        this.imageView.setTag(null);
        this.remoteName.setTag(null);
        this.remoteSize.setTag(null);
        this.rootView.setTag(null);
        setRootTag(root);
        // A single Runnable for the cancel action, created once; 1 is the source id it reports
        // back when run.
        mCallback4 = new com.esri.apps.androidattachments.generated.callback.Runnable(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is in every push mask, so a full refresh updates every view and also sets
                // the cancel listener, which is pushed only on this bit.
                mDirtyFlags = 0x100L;
        }
        // The included binding keeps its own flags, so it must be invalidated separately.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.androidattachments.viewmodels.AttachmentItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.apps.androidattachments.viewmodels.AttachmentItemViewModel ViewModel) {
        // The view model takes slot 1; its download progress object is registered separately in
        // slot 0 when executeBindings reads it.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 is part of every read mask, so a new model re-reads every property.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes with the same lifecycle owner.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDownloadProgress((com.esri.apps.mvvmcomponents.ProgressInfoViewModel) object, fieldId);
            case 1 :
                return onChangeViewModel((com.esri.apps.androidattachments.viewmodels.AttachmentItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDownloadProgress(com.esri.apps.mvvmcomponents.ProgressInfoViewModel ViewModelDownloadProgress, int fieldId) {
        // Any change inside the progress object sets 0x1, the same bit as the model's
        // downloadProgress property, so the indicator is rebound either way.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.androidattachments.viewmodels.AttachmentItemViewModel ViewModel, int fieldId) {
        // Property bits: _all 0x2 (same as a new model), local 0x4, downloaded 0x8, downloadFailed
        // 0x10, size 0x20, downloadErrorMessage 0x40, downloading 0x80, downloadProgress 0x1. An
        // unknown id returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.local) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.downloaded) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.downloadFailed) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.size) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.downloadErrorMessage) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.downloading) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.downloadProgress) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            // Take and clear the flags together so changes arriving during this pass trigger
            // another one instead of being lost.
            mDirtyFlags = 0;
        }
        // Local snapshot of the model; with null, every read below keeps its default (false or
        // null).
        com.esri.apps.androidattachments.viewmodels.AttachmentItemViewModel viewModel = mViewModel;
        boolean viewModelLocal = false;
        boolean viewModelDownloadFailed = false;
        com.esri.apps.mvvmcomponents.ProgressInfoViewModel viewModelDownloadProgress = null;
        int viewModelDownloadingViewINVISIBLEViewVISIBLE = 0;
        boolean viewModelDownloading = false;
        android.graphics.drawable.Drawable viewModelDownloadFailedDrawable = null;
        java.lang.String viewModelSize = null;
        boolean viewModelDownloadedBooleanFalseBooleanTrue = false;
        java.lang.String viewModelNameWithExtension = null;
        java.lang.String viewModelDownloadErrorMessage = null;

        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x172 covers the size text, which depends on downloadFailed, size and
            // downloadErrorMessage, plus the model and full-refresh bits; 0x112 is the narrower
            // mask for the icon.
            if (((dirtyFlags & 0x172L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.downloadFailed
                        viewModelDownloadFailed = viewModel.getDownloadFailed();
                    }
                if((dirtyFlags & 0x172L) != 0) {
                    if(viewModelDownloadFailed) {
                            // Bits above 0x100 live only inside this pass and record which branch
                            // of a conditional was taken, so only that branch's value is read
                            // below. For example, downloadFailed true sets 0x800, so
                            // getDownloadErrorMessage is read and getSize is skipped.
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x112L) != 0) {
                    if(viewModelDownloadFailed) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                // The drawable is looked up from resources, relative to imageView, only when the
                // icon must change.
                if((dirtyFlags & 0x112L) != 0) {
                    // read viewModel.downloadFailed ? error icon : download icon
                    viewModelDownloadFailedDrawable = ((viewModelDownloadFailed) ? (getDrawableFromResource(imageView, com.esri.apps.androidattachments.R.drawable.error_red_24dp)) : (getDrawableFromResource(imageView, com.esri.apps.androidattachments.R.drawable.file_download_black_54_24dp)));
                }
            }
            if (((dirtyFlags & 0x10eL) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.local
                        viewModelLocal = viewModel.isLocal();
                    }
                if((dirtyFlags & 0x10eL) != 0) {
                    // local true sets 0x8000 and false sets 0x10000; only the false branch needs
                    // downloaded, so isDownloaded is read only then.
                    if(viewModelLocal) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            }
            if (((dirtyFlags & 0x103L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.downloadProgress
                        viewModelDownloadProgress = viewModel.getDownloadProgress();
                    }
                    // Re-registers slot 0 on every read so a replaced progress object is observed
                    // and the old one is dropped; with a null model the slot is cleared.
                    updateRegistration(0, viewModelDownloadProgress);
            }
            if (((dirtyFlags & 0x182L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.downloading
                        viewModelDownloading = viewModel.isDownloading();
                    }
                if((dirtyFlags & 0x182L) != 0) {
                    if(viewModelDownloading) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                    // read viewModel.downloading ? View.INVISIBLE : View.VISIBLE
                    viewModelDownloadingViewINVISIBLEViewVISIBLE = ((viewModelDownloading) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            // 0x102 has no property bit of its own: the name is re-read only when the model is
            // replaced, _all is fired or a full refresh runs.
            if (((dirtyFlags & 0x102L) != 0)) {
                    if (viewModel != null) {
                        // read viewModel.nameWithExtension
                        viewModelNameWithExtension = viewModel.getNameWithExtension();
                    }
            }
        }
        // 0x800 was set above only when downloadFailed is true.
        if ((dirtyFlags & 0x800L) != 0) {

            viewModelDownloadErrorMessage = (((viewModel != null) ? (viewModel.getDownloadErrorMessage()) : (null)));
        }
        // 0x1000 means downloadFailed is false, so the size is read instead of the error message.
        if ((dirtyFlags & 0x1000L) != 0) {

            viewModelSize = (((viewModel != null) ? (viewModel.getSize()) : (null)));
        }
        // Read only when local is false; a null model counts as not downloaded, which yields true.
        if ((dirtyFlags & 0x10000L) != 0) {
            // read viewModel.downloaded ? false : true
            viewModelDownloadedBooleanFalseBooleanTrue = !((viewModel != null) ? (viewModel.isDownloaded()) : (false));
        }

        java.lang.String viewModelDownloadFailedViewModelDownloadErrorMessageViewModelSize = null;


        if ((dirtyFlags & 0x172L) != 0) {

            // For example, downloadFailed false gives the size string and true gives the error
            // message; with a null model both are null.
            viewModelDownloadFailedViewModelDownloadErrorMessageViewModelSize = ((viewModelDownloadFailed) ? (viewModelDownloadErrorMessage) : (viewModelSize));
        }

        boolean viewModelLocalBooleanFalseViewModelDownloadedBooleanFalseBooleanTrue = false;

        // True only when local and downloaded are both false; with a null model both default to
        // false, so true is passed to the converter.
        if ((dirtyFlags & 0x10eL) != 0) {
            // read viewModel.local ? false : (viewModel.downloaded ? false : true)
            viewModelLocalBooleanFalseViewModelDownloadedBooleanFalseBooleanTrue = ((viewModelLocal) ? (false) : (viewModelDownloadedBooleanFalseBooleanTrue));
        }
        if ((dirtyFlags & 0x112L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView, viewModelDownloadFailedDrawable);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            this.imageView.setVisibility(viewModelDownloadingViewINVISIBLEViewVISIBLE);
        }
        // The listener object never changes, so it is set only on a full refresh.
        if ((dirtyFlags & 0x100L) != 0) {

            this.mboundView0.setCancelListener(mCallback4);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            // The included binding gets the same progress object that was registered in slot 0.
            this.mboundView0.setViewModel(viewModelDownloadProgress);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remoteName, viewModelNameWithExtension);
        }
        if ((dirtyFlags & 0x172L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remoteSize, viewModelDownloadFailedViewModelDownloadErrorMessageViewModelSize);
        }
        if ((dirtyFlags & 0x10eL) != 0) {

            // The converter receives the flag computed above, so the container's visibility
            // follows the local and downloaded state.
            this.rootView.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelLocalBooleanFalseViewModelDownloadedBooleanFalseBooleanTrue));
        }
        // Runs the included binding's pending work in this same pass, after its view model and
        // cancel listener have been set.
        executeBindingsOn(mboundView0);
    }
    // callback impls
    public final void _internalCallbackRun(int sourceId) {
        // localize variables for thread safety
        com.esri.apps.androidattachments.viewmodels.AttachmentItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Tests the local snapshot; a cancel tap with no bound model does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            // Passes the container view to the model's onClick as the clicked view.
            viewModel.onClick(rootView);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
