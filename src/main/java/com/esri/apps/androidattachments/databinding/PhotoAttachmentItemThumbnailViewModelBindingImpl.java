/*
 * Concrete binding that maps five views: the root FrameLayout, a ConstraintLayout, an ImageView,
 * the remoteName text and the included remote-section binding in slot 4. Changes are tracked as
 * bits in mDirtyFlags: 0x1 model replaced, 0x2 local, 0x4 downloaded, 0x8 uri, 0x10 name and 0x20
 * full refresh. setViewModel and onChangeViewModel set these bits, and invalidateAll sets the
 * full-refresh bit. executeBindings takes and clears the mask under the lock, reads only the model
 * properties whose bits are set, and pushes them to the views before rebinding the included
 * section. Clicks on the root and on the image carry callback ids 1 and 2 back into
 * _internalCallbackOnClick.
 */
package com.esri.apps.androidattachments.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.esri.apps.androidattachments.BR;
import com.esri.apps.androidattachments.R;

public class PhotoAttachmentItemThumbnailViewModelBindingImpl extends PhotoAttachmentItemThumbnailViewModelBinding implements com.esri.apps.androidattachments.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five binding slots; the root (index 0) includes the remote-section layout, whose binding
        // lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"attachment_item_remote_section"},
            new int[] {4},
            new int[] {com.esri.apps.androidattachments.R.layout.attachment_item_remote_section});
        // Null means no views are looked up by id alone; every view comes from tags or the
        // include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * Binding of the included remote section; it gets the same view model, lifecycle owner and
     * invalidation as this binding.
     */
    @Nullable
    private final com.esri.apps.androidattachments.databinding.AttachmentItemRemoteSectionBinding mboundView01;

    // OnClickListener Callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Ids 1 and 2 identify which view was clicked when the shared callback dispatches back here.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    // dirty flag
    private long mDirtyFlags = -1L;

    public PhotoAttachmentItemThumbnailViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills the five-element array in the slot order used
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PhotoAttachmentItemThumbnailViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means only slot 0, the view model, is observed for changes.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The tag was only needed to find the view during mapping, so it is cleared afterwards.
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.esri.apps.androidattachments.databinding.AttachmentItemRemoteSectionBinding) bindings[4];
        // Registers the included binding as a child so its pending work is driven from this
        // binding.
        setContainedBinding(this.mboundView01);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.remoteName.setTag(null);
        // Stores this binding on the root, so a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback1 = new com.esri.apps.androidattachments.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.esri.apps.androidattachments.generated.callback.OnClickListener(this, 2);
        // Runs last so the first binding pass sets the listeners and clipping that only the 0x20
        // bit triggers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed; 0x20 is part of every mask tested in
                // executeBindings, so every property is re-read on the next pass.
                mDirtyFlags = 0x20L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work counts if either this binding's bits or the included binding's are set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable belongs to this layout; returning false for any other id
        // tells the caller it was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel ViewModel) {
        // Stops observing the previous model and observes the new one in slot 0, so its property
        // changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is included in every property mask, so a new model causes all values to be
            // read again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding needs the same owner to observe lifecycle-aware data.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other id is ignored and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel ViewModel, int fieldId) {
        // Each recognised property sets its own bit and returns true to schedule a rebind; an
        // unknown property id returns false and changes nothing.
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
        else if (fieldId == BR.uri) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step means changes that arrive during
            // this pass set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelLocalVisibilityViewVISIBLEViewGONE = 0;
        boolean viewModelDownloaded = false;
        boolean viewModelLocalViewModelDownloaded = false;
        com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel viewModel = mViewModel;
        android.net.Uri viewModelUri = null;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxViewModelLocalBooleanFalseViewDrawableAttachmentLocalThumbnailBackgroundViewModelBooleanFalseViewDrawableAttachmentRemoteThumbnailBackground = null;
        boolean viewModelLocal1 = false;
        android.view.View.OnLongClickListener viewModelInternalLongClickListener = null;
        java.lang.String viewModelName = null;

        // 0x3f covers bits 0x1 through 0x20, that is, any model-related change or a full refresh.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x29L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.uri
                        viewModelUri = viewModel.getUri();
                    }
            }
            if ((dirtyFlags & 0x27L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.local
                        viewModelLocal1 = viewModel.isLocal();
                    }
                // Records the value of local as 0x200 when true or 0x100 when false, so the step
                // below reads downloaded only when it is needed.
                if((dirtyFlags & 0x27L) != 0) {
                    if(viewModelLocal1) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            if ((dirtyFlags & 0x21L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.internalLongClickListener
                        viewModelInternalLongClickListener = viewModel.getInternalLongClickListener();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
            }
        }
        // viewModel.downloaded is only needed when viewModel.local is false
        if ((dirtyFlags & 0x100L) != 0) {
                // A null model leaves downloaded false, so the combined result below is also
                // false.
                if (viewModel != null) {
                    // read viewModel.downloaded
                    viewModelDownloaded = viewModel.isDownloaded();
                }
        }
        // Example: local false and downloaded true gives true, which selects the local background
        // drawable and makes the ConstraintLayout visible. Both false selects the remote
        // background and hides the ConstraintLayout. A change to downloaded alone (0x4) falls
        // inside 0x27, so local is re-read as well.
        if ((dirtyFlags & 0x27L) != 0) {
                // read viewModel.local ? true : viewModel.downloaded
                viewModelLocalViewModelDownloaded = viewModelLocal1 ? true : viewModelDownloaded;
            if((dirtyFlags & 0x27L) != 0) {
                if(viewModelLocalViewModelDownloaded) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read (viewModel.local || viewModel.downloaded) ? @drawable/attachment_local_thumbnail_background : @drawable/attachment_remote_thumbnail_background
                androidxDatabindingViewDataBindingSafeUnboxViewModelLocalBooleanFalseViewDrawableAttachmentLocalThumbnailBackgroundViewModelBooleanFalseViewDrawableAttachmentRemoteThumbnailBackground = viewModelLocalViewModelDownloaded ? getDrawableFromResource(mboundView2, R.drawable.attachment_local_thumbnail_background) : getDrawableFromResource(mboundView2, R.drawable.attachment_remote_thumbnail_background);
                // read (viewModel.local || viewModel.downloaded) ? View.VISIBLE : View.GONE
                viewModelLocalVisibilityViewVISIBLEViewGONE = com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(viewModelLocalViewModelDownloaded);
        }
        // When the model is replaced or on a full refresh, the included section gets the model.
        // The long-click listener is also set on the root and the image, and a null model clears
        // it.
        if ((dirtyFlags & 0x21L) != 0) {
            this.mboundView01.setViewModel(viewModel);
            this.mboundView0.setOnLongClickListener(viewModelInternalLongClickListener);
            this.mboundView2.setOnLongClickListener(viewModelInternalLongClickListener);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // These do not depend on the model, so they are applied only on a full refresh; the
            // callbacks read mViewModel when the click happens.
            this.mboundView0.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            com.esri.apps.mvvmcomponents.databinding.ImageViewBindingAdaptersKt.bindClipImageViewSource(this.mboundView2, true);
        }
        if ((dirtyFlags & 0x27L) != 0) {
            this.mboundView1.setVisibility(viewModelLocalVisibilityViewVISIBLEViewGONE);
            ViewBindingAdapter.setBackground(this.mboundView2, androidxDatabindingViewDataBindingSafeUnboxViewModelLocalBooleanFalseViewDrawableAttachmentLocalThumbnailBackgroundViewModelBooleanFalseViewDrawableAttachmentRemoteThumbnailBackground);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // A null model passes a null uri to the image adapter, with the scale fixed at
            // CENTER_CROP.
            com.esri.apps.androidmedia.databinding.PicassoImageViewBindingAdaptersKt.bindFixedSizeImageViewUri(this.mboundView2, viewModelUri, android.widget.ImageView.ScaleType.CENTER_CROP);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The name is written only when the model, its name or a full refresh is flagged; a
            // null model writes a null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remoteName, viewModelName);
        }
        // Runs after the model was handed to the included binding above, so that binding applies
        // the current model.
        executeBindingsOn(mboundView01);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.esri.apps.androidattachments.viewmodels.PhotoAttachmentItemViewModel viewModel = mViewModel;



        // Both ids forward the clicked view to the same onClick, and a click while no model is set
        // is ignored.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
