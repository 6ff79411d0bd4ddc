/*
 * Keeps a photo attachment list row in step with its PhotoAttachmentItemViewModel. Property
 * changes on the view model set bits in a shared dirty-flag word. executeBindings later reads only
 * the getters those bits need and pushes the values to the title, the size text, the thumbnail, a
 * status icon and an included cancelable progress indicator. Observation runs through two local
 * field slots, 1 for the view model and 0 for its nested download-progress object, and
 * onFieldChange routes both. Row clicks and the indicator's cancel both end in the view model's
 * onClick, and the 0x100 bit, present in every mask built from view model bits, forces a full
 * rebind.
 */
package com.esri.apps.androidpopups.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.androidpopups.BR;
import com.esri.apps.androidpopups.R;

/**
 * Implements both generated callback listener interfaces so the two callback objects made in the
 * constructor can hand their events back to this instance.
 */
public class FeaturePopupPhotoAttachmentListItemBindingImpl extends FeaturePopupPhotoAttachmentListItemBinding implements com.esri.apps.androidpopups.generated.callback.OnClickListener.Listener, com.esri.apps.androidpopups.generated.callback.Runnable.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 4 of the bindings array (the download frame) includes the cancelable progress
        // indicator layout, whose binding is stored at slot 6; the array has 8 slots in all.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(4, 
            new String[] {"cancelable_circular_progress_indicator"},
            new int[] {6},
            new int[] {com.esri.apps.mvvmcomponents.R.layout.cancelable_circular_progress_indicator});
        sViewsWithIds = new android.util.SparseIntArray();
        // The icon frame is found by its id rather than by a binding tag, and it lands at slot 7
        // of the array.
        sViewsWithIds.put(R.id.eaf_feature_popup_attachment_list_item_icon, 7);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @Nullable
    private final com.esri.apps.mvvmcomponents.databinding.CancelableCircularProgressIndicatorBinding mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final java.lang.Runnable mCallback2;

    public FeaturePopupPhotoAttachmentListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills the 8-slot array, indexed as set up
        // in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FeaturePopupPhotoAttachmentListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: slot 0 for the download progress and slot 1
        // for the view model.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the tags that mapBindings used to locate each bound view.
        this.eafFeaturePopupAttachmentListItemDownloadFrame.setTag(null);
        this.eafFeaturePopupAttachmentListItemSize.setTag(null);
        this.eafFeaturePopupAttachmentListItemTitle.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (com.esri.apps.mvvmcomponents.databinding.CancelableCircularProgressIndicatorBinding) bindings[6];
        // Registers the included progress binding as a child of this binding, so it is rebound
        // along with this one.
        setContainedBinding(this.mboundView6);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.rootView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.esri.apps.androidpopups.generated.callback.Runnable(this, 2);
        mCallback3 = new com.esri.apps.androidpopups.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them, so the initial all-ones value is
                // dropped in favour of the single full-rebind bit.
                mDirtyFlags = 0x100L;
        }
        // Forwarded so the included indicator also rebinds fully.
        mboundView6.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending work here.
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false, so the caller can tell that this layout has no such
        // variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel ViewModel) {
        // Moves observation in slot 1 to the new view model so its property changes reach
        // onChangeViewModel; passing null stops observation.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in every view model mask, so setting a new view model refreshes every
            // bound expression.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView6.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true return means a dirty bit was set, and the base class then schedules a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDownloadProgress((com.esri.apps.mvvmcomponents.ProgressInfoViewModel) object, fieldId);
            case 1 :
                return onChangeViewModel((com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDownloadProgress(com.esri.apps.mvvmcomponents.ProgressInfoViewModel ViewModelDownloadProgress, int fieldId) {
        // Only a whole-object change of the progress object is tracked here; any other property id
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel ViewModel, int fieldId) {
        // Bit map: 0x2 whole object, 0x4 downloaded, 0x8 uri, 0x10 downloadFailed, 0x20 size, 0x40
        // error message, 0x80 remote. Unknown property ids return false and cause no rebind.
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
        else if (fieldId == BR.uri) {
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
            // Shares bit 0x1 with the progress object's own change, so either swapping the
            // progress object or mutating it re-runs the progress block.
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
        // The flags are taken and cleared under the lock, so a change that arrives mid-pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetSize = null;
        com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel viewModel = mViewModel;
        java.lang.String viewModelGetNameWithExtension = null;
        boolean viewModelIsDownloaded = false;
        boolean viewModelGetDownloadFailed = false;
        // !viewModel.getDownloadFailed()
        boolean viewModelGetDownloadFailedNot = false;
        java.lang.String viewModelGetDownloadErrorMessage = null;
        com.esri.apps.mvvmcomponents.ProgressInfoViewModel viewModelDownloadProgress = null;
        boolean viewModelIsRemote = false;
        int mboundView5Visibility = 0;
        java.lang.String sizeText = null;
        android.net.Uri viewModelGetUri = null;
        android.graphics.drawable.Drawable mboundView5AndroidDrawableFileDownload54024AndroidDrawableErrorRed24dp = null;

        // 0x1ff covers all nine bits that can be set from outside this method (0x1 through 0x100).
        // Higher bits are set only within this method, to record which branch of a conditional
        // expression was taken.
        if ((dirtyFlags & 0x1ffL) != 0) {

                if ((dirtyFlags & 0x10aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getUri()
                        viewModelGetUri = viewModel.getUri();
                    }
                }
                // Mask 0x172 guards the size text, which depends on downloadFailed, size and the
                // error message.
                if ((dirtyFlags & 0x172L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getDownloadFailed()
                        viewModelGetDownloadFailed = viewModel.getDownloadFailed();
                    }
                    viewModelGetDownloadFailedNot = !viewModelGetDownloadFailed;
                    // Marks which operand of the size-text choice is needed: 0x1000 for the size,
                    // 0x800 for the error message. Only that getter is read further down.
                    if (viewModelGetDownloadFailedNot) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                    if ((dirtyFlags & 0x112L) != 0) {
                        if (viewModelGetDownloadFailedNot) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                        // read !viewModel.getDownloadFailed() ? file_download_black_54_24dp : error_red_24dp
                        mboundView5AndroidDrawableFileDownload54024AndroidDrawableErrorRed24dp = viewModelGetDownloadFailedNot ? getDrawableFromResource(mboundView5, R.drawable.file_download_black_54_24dp) : getDrawableFromResource(mboundView5, R.drawable.error_red_24dp);
                    }
                }
                if ((dirtyFlags & 0x103L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getDownloadProgress()
                        viewModelDownloadProgress = viewModel.getDownloadProgress();
                    }
                    // Re-points slot 0 at the current progress object, or at nothing when it or
                    // the view model is null, so later mutations reach
                    // onChangeViewModelDownloadProgress.
                    updateRegistration(0, viewModelDownloadProgress);
                }
                if ((dirtyFlags & 0x192L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isRemote()
                        viewModelIsRemote = viewModel.isRemote();
                    }
                    // Bit 0x200 means the icon visibility still needs downloadFailed, because a
                    // remote attachment settles the visibility on its own.
                    if (viewModelIsRemote) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x106L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isDownloaded()
                        viewModelIsDownloaded = viewModel.isDownloaded();
                    }
                }
                if ((dirtyFlags & 0x102L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getNameWithExtension()
                        viewModelGetNameWithExtension = viewModel.getNameWithExtension();
                    }
                }
        }
        // Example: when only remote changes to false (bit 0x80), the 0x172 block is skipped and
        // downloadFailed is never read there. Bit 0x200 makes it get read here before the
        // visibility is computed.
        if ((dirtyFlags & 0x200L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getDownloadFailed()
                    viewModelGetDownloadFailed = viewModel.getDownloadFailed();
                }
        }
        if ((dirtyFlags & 0x800L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getDownloadErrorMessage()
                    viewModelGetDownloadErrorMessage = viewModel.getDownloadErrorMessage();
                }
        }
        if ((dirtyFlags & 0x1000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getSize()
                    viewModelGetSize = viewModel.getSize();
                }
        }
        if ((dirtyFlags & 0x192L) != 0) {
                // the status icon shows for remote attachments and for failed downloads
                if (viewModelIsRemote) {
                    viewModelGetDownloadFailed = true;
                }
                if (viewModelGetDownloadFailed) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
                // A remote attachment that has not failed shows the download icon, and a failed
                // download shows the error icon. When neither holds, the icon is INVISIBLE and
                // keeps its layout space.
                mboundView5Visibility = viewModelGetDownloadFailed ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0x172L) != 0) {
                // the size, or the error message when the download failed
                sizeText = viewModelGetDownloadFailedNot ? viewModelGetSize : viewModelGetDownloadErrorMessage;
        }
        if ((dirtyFlags & 0x172L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eafFeaturePopupAttachmentListItemSize, sizeText);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eafFeaturePopupAttachmentListItemTitle, viewModelGetNameWithExtension);
        }
        if ((dirtyFlags & 0x106L) != 0) {
            this.mboundView1.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(viewModelIsDownloaded));
        }
        // Setup that does not depend on the view model runs only on a full rebind: clipping on the
        // thumbnail, the cancel listener and the row click listener.
        if ((dirtyFlags & 0x100L) != 0) {
            com.esri.apps.mvvmcomponents.databinding.ImageViewBindingAdaptersKt.bindClipImageViewSource(this.mboundView1, true);
            this.mboundView6.setCancelListener(mCallback2);
            this.rootView.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x10aL) != 0) {
            // Reloads the thumbnail when the uri or the view model changes, passing the integer
            // resource image_view_max_bitmap_size as the last argument.
            com.esri.apps.androidmedia.databinding.PicassoImageViewBindingAdaptersKt.bindImageViewUri(this.mboundView1, viewModelGetUri, this.mboundView1.getResources().getInteger(R.integer.image_view_max_bitmap_size));
        }
        if ((dirtyFlags & 0x103L) != 0) {
            // Hands the current progress object, possibly null, to the included indicator.
            this.mboundView6.setViewModel(viewModelDownloadProgress);
        }
        if ((dirtyFlags & 0x112L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView5, mboundView5AndroidDrawableFileDownload54024AndroidDrawableErrorRed24dp);
        }
        if ((dirtyFlags & 0x192L) != 0) {
            this.mboundView5.setVisibility(mboundView5Visibility);
        }
        // Runs the included indicator's own pending bindings after its view model has been set
        // above.
        executeBindingsOn(mboundView6);
    }
    // callback impls
    @Override
    public final void _internalCallbackRun(int callbackArg_0) {
        // localize variables for thread safety
        com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        // The cancel Runnable carries no view, so the root view is passed to onClick; while no
        // view model is set, a cancel does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClick(((android.view.View)(this.rootView)));
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        // Passes the clicked view through; while no view model is set, a click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
