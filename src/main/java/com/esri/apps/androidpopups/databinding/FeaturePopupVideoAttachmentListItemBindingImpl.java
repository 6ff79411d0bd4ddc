/*
 * Keeps one video-attachment row in step with a VideoAttachmentItemViewModel. The row has a title,
 * a size line that becomes an error message on failure, a thumbnail whose visibility follows the
 * model's downloaded flag, a download or error icon, and an included cancelable progress indicator
 * bound to the model's download progress. Change notices reach onFieldChange, which only sets bits
 * in mDirtyFlags under a lock. executeBindings later takes and clears those bits and updates only
 * the views whose masks they hit. A tap on the row and a cancel on the indicator both end in the
 * model's onClick.
 */
package com.esri.apps.androidpopups.databinding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel;
import com.esri.apps.androidpopups.BR;
import com.esri.apps.androidpopups.R;
import com.esri.apps.androidpopups.generated.callback.OnClickListener;
import com.esri.apps.mvvmcomponents.BindingConverters;
import com.esri.apps.mvvmcomponents.ProgressInfoViewModel;
import com.esri.apps.mvvmcomponents.databinding.ImageViewBindingAdaptersKt;

/**
 * Implements both callback listener interfaces so that the two callback objects built in the
 * constructor, with ids 2 and 1, route back into _internalCallbackRun and _internalCallbackOnClick
 * on this binding.
 */
public class FeaturePopupVideoAttachmentListItemBindingImpl extends FeaturePopupVideoAttachmentListItemBinding implements OnClickListener.Listener, com.esri.apps.androidpopups.generated.callback.Runnable.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots hold the views. Slot 0 is the root and slots 1 to 5 are tagged views. Slot 6
        // is the binding of the progress indicator included inside frame 4, and slot 7 is the view
        // found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(4, 
            new String[] {"cancelable_circular_progress_indicator"},
            new int[] {6},
            new int[] {com.esri.apps.mvvmcomponents.R.layout.cancelable_circular_progress_indicator});
        sViewsWithIds = new android.util.SparseIntArray();
        // This view has no expressions in executeBindings, so it is located by resource id instead
        // of by tag, yet it still lands in slot 7 and reaches the base class as a field.
        sViewsWithIds.put(R.id.eaf_feature_popup_attachment_list_item_icon, 7);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    /**
     * Child binding for the included indicator; this binding forwards invalidation, pending-state
     * checks, the lifecycle owner and execution to it.
     */
    @Nullable
    private final com.esri.apps.mvvmcomponents.databinding.CancelableCircularProgressIndicatorBinding mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    // listeners
    @Nullable
    private final Runnable mCallback2;
    /**
     * Row click listener with source id 1. It is attached to the root only on a full rebind (bit
     * 0x100), so the same listener stays in place across view-model swaps.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    public FeaturePopupVideoAttachmentListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FeaturePopupVideoAttachmentListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: slot 0 watches the download-progress object and slot 1 watches the
        // view model itself; onFieldChange switches on these slot numbers.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The tags served mapBindings to place each view in the array and are cleared once the
        // view is captured.
        this.eafFeaturePopupAttachmentListItemDownloadFrame.setTag(null);
        this.eafFeaturePopupAttachmentListItemSize.setTag(null);
        this.eafFeaturePopupAttachmentListItemTitle.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (com.esri.apps.mvvmcomponents.databinding.CancelableCircularProgressIndicatorBinding) bindings[6];
        setContainedBinding(this.mboundView4);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.rootView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.esri.apps.androidpopups.generated.callback.Runnable(this, 2);
        mCallback1 = new com.esri.apps.androidpopups.generated.callback.OnClickListener(this, 1);
        // The first bind runs with no view model, so the title and size text are set to null and
        // the callbacks are attached, but those callbacks do nothing until setViewModel supplies a
        // model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x100 is set, but every view mask tested in executeBindings contains 0x100,
                // so this single bit forces every view to be recomputed.
                mDirtyFlags = 0x100L;
        }
        // The included indicator keeps its own dirty flags, so it is invalidated separately.
        mboundView4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included indicator counts as pending for this row too.
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only BR.viewModel is accepted; any other id returns false, telling the caller the
            // variable does not belong to this layout.
            if (BR.viewModel == variableId) {
                setViewModel((com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel viewModel) {
        // Moves observer slot 1 to the new model so that its property changes arrive through
        // onFieldChange.
        updateRegistration(1, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 appears in every model-derived mask, so a new model rereads every property;
            // only the one-time setup under 0x100 is skipped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included indicator works with the same lifecycle owner as this row.
        mboundView4.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change notice by observer slot, 0 for the progress object and 1 for the view model;
     * an unknown slot reports no change.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDownloadProgress((com.esri.apps.mvvmcomponents.ProgressInfoViewModel) object, fieldId);
            case 1 :
                return onChangeViewModel((com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDownloadProgress(com.esri.apps.mvvmcomponents.ProgressInfoViewModel ViewModelDownloadProgress, int fieldId) {
        // Any change inside the progress object sets 0x1, which falls only in the 0x103 mask, so
        // the indicator is handed its view model again and nothing else is recomputed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each observable property maps to its own dirty bit; a property not listed here returns false
     * and schedules nothing.
     */
    private boolean onChangeViewModel(com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.downloaded) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.firstFrameThumbnail) {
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
        else if (fieldId == BR.remote) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.downloadProgress) {
            // The downloadProgress property shares bit 0x1 with changes inside the progress
            // object, because both cases rebind the indicator and refresh the slot-0 registration.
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
        // Flags are taken and cleared under the lock, so a change arriving while views are being
        // updated records fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoAttachmentItemViewModel viewModel = mViewModel;
        Bitmap viewModelFirstFrameThumbnail = null;
        boolean viewModelDownloadFailed = false;
        boolean viewModelDownloadFailedNot = false;
        Drawable downloadIconDrawable = null;
        ProgressInfoViewModel viewModelDownloadProgress = null;
        boolean viewModelRemote = false;
        boolean viewModelDownloaded = false;
        String viewModelNameWithExtension = null;
        String viewModelDownloadErrorMessage = null;
        String viewModelSize = null;
        String sizeText = null;
        boolean viewModelRemoteOrDownloadFailed = false;
        int downloadIconVisibility = 0;

        // Bits 0x200 and above are never set by change notices; they are set below from values
        // just read, to choose which follow-up property to read.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x10aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.firstFrameThumbnail
                    viewModelFirstFrameThumbnail = viewModel.getFirstFrameThumbnail();
                }
            }
            // The size line depends on downloadFailed, size and downloadErrorMessage. Example: if
            // only size changed (0x20), downloadFailed is read. A false value sets 0x1000, which
            // leads to reading size; a true value sets 0x800, which leads to reading the error
            // message instead.
            if ((dirtyFlags & 0x172L) != 0) {
                if (viewModel != null) {
                    // read viewModel.downloadFailed
                    viewModelDownloadFailed = viewModel.getDownloadFailed();
                }
                // read !viewModel.downloadFailed
                viewModelDownloadFailedNot = !viewModelDownloadFailed;
                if (viewModelDownloadFailedNot) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
                if ((dirtyFlags & 0x112L) != 0) {
                    if (viewModelDownloadFailedNot) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                // With no view model, downloadFailed stays false, so the download icon rather than
                // the error icon is chosen.
                if ((dirtyFlags & 0x112L) != 0) {
                    // read !viewModel.downloadFailed ? download icon : error icon
                    downloadIconDrawable = getDrawableFromResource(mboundView5, viewModelDownloadFailedNot ? R.drawable.file_download_black_54_24dp : R.drawable.error_red_24dp);
                }
            }
            if ((dirtyFlags & 0x103L) != 0) {
                if (viewModel != null) {
                    // read viewModel.downloadProgress
                    viewModelDownloadProgress = viewModel.getDownloadProgress();
                }
                // Points observer slot 0 at the current progress object, so changes inside a
                // replaced progress object stop arriving and changes inside the new one start.
                updateRegistration(0, viewModelDownloadProgress);
            }
            // Example: if only remote changes (0x80), that bit is absent from 0x172, so
            // downloadFailed has not been read yet. A false remote value then sets 0x200, which
            // triggers that read further down.
            if ((dirtyFlags & 0x192L) != 0) {
                if (viewModel != null) {
                    // read viewModel.remote
                    viewModelRemote = viewModel.isRemote();
                }
                if (viewModelRemote) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x106L) != 0) {
                if (viewModel != null) {
                    // read viewModel.downloaded
                    viewModelDownloaded = viewModel.isDownloaded();
                }
            }
            if ((dirtyFlags & 0x102L) != 0) {
                if (viewModel != null) {
                    // read viewModel.nameWithExtension
                    viewModelNameWithExtension = viewModel.getNameWithExtension();
                }
            }
        }
        // Reads downloadFailed only when remote is false, because only then does icon visibility
        // depend on it; this covers passes where the 0x172 block did not run.
        if ((dirtyFlags & 0x200L) != 0) {
            if (viewModel != null) {
                // read viewModel.downloadFailed
                viewModelDownloadFailed = viewModel.getDownloadFailed();
            }
        }
        if ((dirtyFlags & 0x800L) != 0) {
            if (viewModel != null) {
                // read viewModel.downloadErrorMessage
                viewModelDownloadErrorMessage = viewModel.getDownloadErrorMessage();
            }
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            if (viewModel != null) {
                // read viewModel.size
                viewModelSize = viewModel.getSize();
            }
        }
        // The icon is VISIBLE for a remote attachment or a failed download and INVISIBLE
        // otherwise, so it keeps its layout space. Example: remote false with downloadFailed true
        // gives VISIBLE.
        if ((dirtyFlags & 0x192L) != 0) {
            // read viewModel.remote ? true : viewModel.downloadFailed
            viewModelRemoteOrDownloadFailed = viewModelRemote ? true : viewModelDownloadFailed;
            if (viewModelRemoteOrDownloadFailed) {
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x8000L;
            }
            downloadIconVisibility = viewModelRemoteOrDownloadFailed ? View.VISIBLE : View.INVISIBLE;
        }
        // Only one of size and error message was read above, so the other stays null; with no view
        // model the null size is chosen and the line is cleared.
        if ((dirtyFlags & 0x172L) != 0) {
            // a failed download shows its error message in place of the size
            sizeText = viewModelDownloadFailedNot ? viewModelSize : viewModelDownloadErrorMessage;
        }
        if ((dirtyFlags & 0x172L) != 0) {
            TextViewBindingAdapter.setText(this.eafFeaturePopupAttachmentListItemSize, sizeText);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            TextViewBindingAdapter.setText(this.eafFeaturePopupAttachmentListItemTitle, viewModelNameWithExtension);
        }
        // Visibility follows downloaded; a missing model reads as not downloaded.
        if ((dirtyFlags & 0x106L) != 0) {
            this.mboundView1.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelDownloaded));
        }
        // Setup done only on a full rebind, because the clipping flag, the cancel callback and the
        // row listener do not depend on any model value.
        if ((dirtyFlags & 0x100L) != 0) {
            ImageViewBindingAdaptersKt.bindClipImageViewSource(this.mboundView1, true);
            this.mboundView4.setCancelListener(mCallback2);
            this.rootView.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x10aL) != 0) {
            ImageViewBindingAdaptersKt.bindImageViewSource(this.mboundView1, viewModelFirstFrameThumbnail);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            this.mboundView4.setViewModel(viewModelDownloadProgress);
        }
        if ((dirtyFlags & 0x112L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView5, downloadIconDrawable);
        }
        if ((dirtyFlags & 0x192L) != 0) {
            this.mboundView5.setVisibility(downloadIconVisibility);
        }
        // Flushes the included indicator in this same pass, after it has received its progress
        // view model above.
        executeBindingsOn(mboundView4);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackRun(int sourceId ) {
        // localize variables for thread safety
        // viewModel
        com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A cancel on the indicator calls the same onClick as a row tap, passing the root view;
        // with no view model it does nothing.
        if (viewModelJavaLangObjectNull) {
            viewModel.onClick(rootView);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // The clicked view is passed through unchanged; sourceId is not consulted because only one
        // click callback exists here.
        if (viewModelJavaLangObjectNull) {
            viewModel.onClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
