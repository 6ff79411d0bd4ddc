/*
 * Keeps the thumbnail views in step with a BasemapItemViewModel by recording changes as dirty bits
 * and applying only the affected view updates when executeBindings runs. setViewModel and the
 * observable callbacks in onFieldChange set bits under the object's lock, and requestRebind has
 * the data binding library schedule executeBindings. executeBindings swaps the bits to zero and
 * then reads the view model. Availability sets the thumbnail's alpha, and whether a bitmap is
 * present decides the visibility of both image views.
 */
package com.esri.apps.basemaps.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.basemaps.BR;
import com.esri.apps.mvvmcomponents.BindingConverters;

public class EafBasemapItemThumbnailImageViewBindingImpl extends EafBasemapItemThumbnailImageViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public EafBasemapItemThumbnailImageViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns three views: index 0 is the root FrameLayout, 1 is thumbnail and 2
        // is thumbnailImageView, which matches the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EafBasemapItemThumbnailImageViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed, the view model, which setViewModel registers as local field
        // id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the binding tags that mapBindings matched against. setRootTag then attaches this
        // binding to the root view.
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        this.thumbnailImageView.setTag(null);
        setRootTag(root);
        // Starts from a full invalidate, so the first executeBindings fills every view even if no
        // view model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit. It is part of both masks 0xb and 0xd in
                // executeBindings, so the alpha, the image and both visibilities are recomputed.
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
        // Only BR.viewModel is accepted; any other id changes nothing and returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.basemaps.BasemapItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.basemaps.BasemapItemViewModel ViewModel) {
        // Moves the property-change listener from the previous view model to this one as local
        // field 0, so its later notifications reach onFieldChange.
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
                return onChangeViewModel((com.esri.apps.basemaps.BasemapItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.basemaps.BasemapItemViewModel ViewModel, int fieldId) {
        // BR._all means any property may have changed, so it is treated like a new view model (bit
        // 0x1, present in both masks).
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.available) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.thumbnail) {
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
            // Copying and zeroing under the lock means a change that arrives during this pass sets
            // fresh bits, which are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelAvailable = false;
        float viewModelAvailableViewAlphaFloat0 = 0f;
        android.graphics.Bitmap viewModelThumbnail = null;
        boolean viewModelThumbnailNull = false;
        boolean viewModelThumbnailNotNull = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is viewModel, available or full refresh. With a null view model, available stays
            // false, so the alpha becomes 0.38f, the same as for an unavailable basemap.
            if ((dirtyFlags & 0xbL) != 0) {
                    // read viewModel.available
                    viewModelAvailable = false;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // viewModel
                    com.esri.apps.basemaps.BasemapItemViewModel viewModel = mViewModel;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModelAvailable = viewModel.isAvailable();
                    }
                if((dirtyFlags & 0xbL) != 0) {
                    if(viewModelAvailable) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read viewModelAvailable ? 1.0f : 0.38f
                    viewModelAvailableViewAlphaFloat0 = ((viewModelAvailable) ? (1.0f) : (0.38f));
            }
            // 0xd is viewModel, thumbnail or full refresh. A null view model counts as having no
            // thumbnail, so viewModelThumbnailNull is true.
            if ((dirtyFlags & 0xdL) != 0) {


                    // read viewModel.thumbnail
                    viewModelThumbnail = null;
                    // viewModel
                    com.esri.apps.basemaps.BasemapItemViewModel viewModel = mViewModel;

                    if (viewModel != null) {
                        // read viewModel.thumbnail
                        viewModelThumbnail = viewModel.getThumbnail();
                    }

                    // the placeholder image view is shown while there is no thumbnail
                    viewModelThumbnailNull = viewModelThumbnail == null;
                    viewModelThumbnailNotNull = viewModelThumbnail != null;
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // View.setAlpha exists only from API level 11, so older platforms skip the fade.
            if (getBuildSdkInt() >= 11) {
                this.thumbnail.setAlpha(viewModelAvailableViewAlphaFloat0);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.thumbnail.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelThumbnailNotNull));
            com.esri.apps.mvvmcomponents.databinding.ImageViewBindingAdaptersKt.bindImageViewSource(this.thumbnail, viewModelThumbnail);
            this.thumbnailImageView.setVisibility(BindingConverters.convertBooleanToVisibility(viewModelThumbnailNull));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.available
        flag 2 (0x4L): viewModel.thumbnail
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.available ? 1.0f : 0.38f
        flag 5 (0x20L): viewModel.available ? 1.0f : 0.38f
    flag mapping end*/
}
