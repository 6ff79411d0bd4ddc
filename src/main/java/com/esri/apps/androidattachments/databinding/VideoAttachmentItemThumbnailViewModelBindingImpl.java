/*
 * Binds a VideoAttachmentItemViewModel to the thumbnail layout: a root FrameLayout with an
 * included remote-section layout, a ConstraintLayout, the frame ImageView, a duration TextView and
 * the remoteName TextView. onFieldChange turns view-model changes into bits of mDirtyFlags.
 * executeBindings turns those bits into background, visibility, image, text and listener updates.
 * The included binding shares this binding's lifecycle owner, invalidation, pending state and view
 * model, and it is run at the end of each pass. Clicks on the root and on the frame both go to the
 * view model's onClick.
 */
package com.esri.apps.androidattachments.databinding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.androidattachments.BR;
import com.esri.apps.androidattachments.R;
import com.esri.apps.mvvmcomponents.BindingConverters;

public class VideoAttachmentItemThumbnailViewModelBindingImpl extends VideoAttachmentItemThumbnailViewModelBinding implements com.esri.apps.androidattachments.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six views are mapped. The root, at index 0, includes the remote-section layout, whose
        // binding is placed at index 5 of the bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"attachment_item_remote_section"},
            new int[] {5},
            new int[] {com.esri.apps.androidattachments.R.layout.attachment_item_remote_section});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * TextView that shows viewModel.duration.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Root FrameLayout. It carries a click callback and the view model's long-click listener.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView01;
    /**
     * Binding of the included remote-section layout. It is given the same view model as this
     * binding.
     */
    @Nullable
    private final com.esri.apps.androidattachments.databinding.AttachmentItemRemoteSectionBinding mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback5;
    /**
     * mCallback5 serves the root and mCallback6 serves the frame, with source ids 1 and 2.
     */
    @Nullable
    private final View.OnClickListener mCallback6;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public VideoAttachmentItemThumbnailViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VideoAttachmentItemThumbnailViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // frame (index 2) and remoteName (index 4) go to the base class as public fields. One
        // local field slot is tracked, for the view model.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.frame.setTag(null);
        this.mboundView0 = (com.esri.apps.androidattachments.databinding.AttachmentItemRemoteSectionBinding) bindings[5];
        // Marks the included binding as contained in this one.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.FrameLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.remoteName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.esri.apps.androidattachments.generated.callback.OnClickListener(this, 1);
        mCallback6 = new com.esri.apps.androidattachments.generated.callback.OnClickListener(this, 2);
        // Sets 0x40, which is part of every mask, so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        // The included binding is invalidated too, so both rebind fully together.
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
        // Pending work in the included binding also counts, since executeBindings runs that
        // binding at its end.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only the viewModel variable is accepted. Any other id returns false.
            if (BR.viewModel == variableId) {
                setViewModel((com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel ViewModel) {
        // Observes the new view model as local field 0. Bit 0x1 then refreshes every value that
        // comes from the view model, including the one handed to the included binding.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner, so its lifecycle-aware observation
        // follows this binding's owner.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel ViewModel, int fieldId) {
        // Each property sets its own bit: _all 0x1, local 0x2, downloaded 0x4, firstFrameThumbnail
        // 0x8, duration 0x10 and name 0x20. An unknown property returns false and causes no
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.local) {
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
        else if (fieldId == BR.duration) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are taken and cleared under the lock, so a change made during this pass waits
        // for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelLocal = false;
        boolean viewModelDownloaded = false;
        boolean viewModelLocalBooleanTrueViewModelDownloaded = false;
        Drawable viewModelLocalBooleanTrueViewModelDownloadedFrameBackground = null;
        java.lang.String viewModelDuration = null;
        com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel viewModel = mViewModel;
        java.lang.String viewModelName = null;
        android.view.View.OnLongClickListener viewModelInternalLongClickListener = null;
        Bitmap viewModelFirstFrameThumbnail = null;

        if ((dirtyFlags & 0x7fL) != 0) {

            // local, downloaded and the view model itself share the 0x47 mask because all three
            // feed one combined value. After local is read, 0x100 or 0x80 marks which branch
            // applies.
            if ((dirtyFlags & 0x47L) != 0) {
                if (viewModel != null) {
                    // read viewModel.local
                    viewModelLocal = viewModel.isLocal();
                }
                if ((dirtyFlags & 0x47L) != 0) {
                    if (viewModelLocal) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (viewModel != null) {
                    // read viewModel.firstFrameThumbnail
                    viewModelFirstFrameThumbnail = viewModel.getFirstFrameThumbnail();
                }
            }
            // The long-click listener has no property bit, so it is read only when the view model
            // is replaced or on a full rebind.
            if ((dirtyFlags & 0x41L) != 0) {
                if (viewModel != null) {
                    // read viewModel.internalLongClickListener
                    viewModelInternalLongClickListener = viewModel.getInternalLongClickListener();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (viewModel != null) {
                    // read viewModel.duration
                    viewModelDuration = viewModel.getDuration();
                }
            }
        }
        // viewModel.downloaded is only read when the attachment is not local
        if ((dirtyFlags & 0x80L) != 0) {
            // This check sits outside the 0x7f block because 0x80 is set only by the local read
            // above, when local is false. downloaded stays false if the view model is null.
            if (viewModel != null) {
                viewModelDownloaded = viewModel.isDownloaded();
            }
        }

        // The combined value is local || downloaded. For example, with local false and downloaded
        // true, 0x80 is set, downloaded is read, the result is true and the local background is
        // chosen. With both false, the result is false and the remote background is chosen.
        if ((dirtyFlags & 0x47L) != 0) {
            // read viewModel.local ? true : viewModel.downloaded
            viewModelLocalBooleanTrueViewModelDownloaded = ((viewModelLocal) ? (true) : (viewModelDownloaded));
            if ((dirtyFlags & 0x47L) != 0) {
                if (viewModelLocalBooleanTrueViewModelDownloaded) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }
            // Both drawables are resolved against frame, and the choice depends only on the
            // combined flag.
            viewModelLocalBooleanTrueViewModelDownloadedFrameBackground = ((viewModelLocalBooleanTrueViewModelDownloaded) ? (getDrawableFromResource(frame, R.drawable.attachment_local_thumbnail_background)) : (getDrawableFromResource(frame, R.drawable.attachment_remote_thumbnail_background)));
        }
        if ((dirtyFlags & 0x47L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.frame, viewModelLocalBooleanTrueViewModelDownloadedFrameBackground);
            // mboundView1 takes its visibility from the same combined flag as the background.
            this.mboundView1.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelLocalBooleanTrueViewModelDownloaded));
        }
        // 0x40 is only set by invalidateAll, so listeners are attached once per full rebind
        if ((dirtyFlags & 0x40L) != 0) {
            this.frame.setOnClickListener(mCallback6);
            // Clipping does not depend on the view model, so it is turned on only on a full
            // rebind.
            com.esri.apps.mvvmcomponents.databinding.ImageViewBindingAdaptersKt.bindClipImageViewSource(this.frame, true);
            this.mboundView01.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // The same long-click listener is set on the frame and on the root, so a long press on
            // either reaches the view model. The included binding is given the view model here as
            // well.
            this.frame.setOnLongClickListener(viewModelInternalLongClickListener);
            this.mboundView0.setViewModel(viewModel);
            this.mboundView01.setOnLongClickListener(viewModelInternalLongClickListener);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // The first-frame thumbnail is refreshed on its own bit or when the view model
            // changes.
            com.esri.apps.mvvmcomponents.databinding.ImageViewBindingAdaptersKt.bindImageViewSource(this.frame, viewModelFirstFrameThumbnail);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelDuration);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remoteName, viewModelName);
        }
        // Runs the included binding's pending work after it has been given the view model above.
        executeBindingsOn(mboundView0);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids 1 (root) and 2 (frame) share one path that forwards the clicked view to
        // viewModel.onClick. If the view model is null, the click is dropped.
        switch (sourceId) {
            case 1:
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.esri.apps.androidattachments.viewmodels.VideoAttachmentItemViewModel viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // mViewModel was copied to a local once, so the null check and the call see the
                // same object even if setViewModel runs on another thread in between.
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
