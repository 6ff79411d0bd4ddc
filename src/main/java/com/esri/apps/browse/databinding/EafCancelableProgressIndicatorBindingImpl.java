/*
 * Implements the cancellable progress indicator binding. Setters and view-model property events
 * set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits
 * and pushes visibility, indeterminate state, progress and content description to the views. All
 * three views get click listeners that run the current cancel action, so tapping anywhere on the
 * indicator cancels.
 */
package com.esri.apps.browse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.browse.BR;

public class EafCancelableProgressIndicatorBindingImpl extends EafCancelableProgressIndicatorBinding implements com.esri.apps.browse.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view needs a fixed id slot, so both lookup tables are null.
        sViewsWithIds = null;
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    public EafCancelableProgressIndicatorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of mapped views: layout at 0, button at 1, progress bar at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EafCancelableProgressIndicatorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, 0, for the ProgressInfoViewModel.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            );
        this.cancellableImageButton.setTag(null);
        this.cancellableProgressBar.setTag(null);
        this.cancellableProgressLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new com.esri.apps.browse.generated.callback.OnClickListener(this, 3);
        mCallback7 = new com.esri.apps.browse.generated.callback.OnClickListener(this, 1);
        mCallback8 = new com.esri.apps.browse.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 appears in every mask of executeBindings, so it forces a full rebind.
                // Bit map: 0x1 view model, 0x2 cancel listener, 0x4 content description, 0x8
                // indeterminate, 0x10 downloaded progress, 0x20 full refresh.
                mDirtyFlags = 0x20L;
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
        if (BR.cancelListener == variableId) {
            setCancelListener((java.lang.Runnable) variable);
        }
        else if (BR.contentDescription == variableId) {
            setContentDescription((java.lang.String) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.mvvmcomponents.ProgressInfoViewModel) variable);
        }
        else {
            // Unknown variable ids return false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCancelListener(@Nullable java.lang.Runnable CancelListener) {
        this.mCancelListener = CancelListener;
        synchronized(this) {
            // No branch of executeBindings tests 0x2. The click callbacks read mCancelListener at
            // click time, so a new listener takes effect without updating any view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.cancelListener);
        super.requestRebind();
    }
    @Override
    public void setContentDescription(@Nullable java.lang.String ContentDescription) {
        this.mContentDescription = ContentDescription;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.contentDescription);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.esri.apps.mvvmcomponents.ProgressInfoViewModel ViewModel) {
        // Moves the change listener to the new view model, so its property events reach
        // onChangeViewModel.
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
                return onChangeViewModel((com.esri.apps.mvvmcomponents.ProgressInfoViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.mvvmcomponents.ProgressInfoViewModel ViewModel, int fieldId) {
        // A whole-object change sets 0x1, which every view-model mask contains, so all of its
        // values are read again.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.indeterminate) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.downloadedProgress) {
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
            dirtyFlags = mDirtyFlags;
            // Taking and clearing under the lock keeps changes that arrive during the update for
            // the next pass.
            mDirtyFlags = 0;
        }
        java.lang.Runnable cancelListener = mCancelListener;
        boolean viewModelIndeterminate = false;
        int viewModelDownloadedProgress = 0;
        java.lang.String contentDescription = mContentDescription;
        boolean viewModelNotNull = false;
        com.esri.apps.mvvmcomponents.ProgressInfoViewModel viewModel = mViewModel;

        // 0x39 is the union of the masks for the values read from the view model.
        if ((dirtyFlags & 0x39L) != 0) {


            if ((dirtyFlags & 0x21L) != 0) {
                    // read viewModel != null
                    viewModelNotNull = (viewModel) != null;
            }
            if ((dirtyFlags & 0x31L) != 0) {
                    // read viewModel.downloadedProgress
                    viewModelDownloadedProgress = (viewModel) != null ? viewModel.getDownloadedProgress() : 0;
            }
            if ((dirtyFlags & 0x29L) != 0) {
                    // read viewModel.indeterminate
                    viewModelIndeterminate = (viewModel) != null ? viewModel.isIndeterminate() : false;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {
            // api target 1

            this.cancellableImageButton.setOnClickListener(mCallback8);
            this.cancellableProgressBar.setOnClickListener(mCallback9);
            this.cancellableProgressLayout.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // The content description is applied only when the build SDK level is at least 4.
            if(getBuildSdkInt() >= 4) {
                // api target 4

                this.cancellableProgressBar.setContentDescription(contentDescription);
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // api target 1

            this.cancellableProgressBar.setIndeterminate(viewModelIndeterminate);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // api target 1

            this.cancellableProgressBar.setProgress(viewModelDownloadedProgress);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // api target 1

            this.cancellableProgressLayout.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(viewModelNotNull));
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Every source id runs the same steps, so which view was clicked makes no difference.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // cancelListener
                java.lang.Runnable cancelListener = mCancelListener;
                // cancelListener != null
                boolean cancelListenerJavaLangObjectNull = false;



                // The field is read once into a local, so the null check and the run use the same
                // object. With no listener set, a click does nothing.
                cancelListenerJavaLangObjectNull = (cancelListener) != (null);
                if (cancelListenerJavaLangObjectNull) {




                    cancelListener.run();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // cancelListener
                java.lang.Runnable cancelListener = mCancelListener;
                // cancelListener != null
                boolean cancelListenerJavaLangObjectNull = false;



                cancelListenerJavaLangObjectNull = (cancelListener) != (null);
                if (cancelListenerJavaLangObjectNull) {




                    cancelListener.run();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // cancelListener
                java.lang.Runnable cancelListener = mCancelListener;
                // cancelListener != null
                boolean cancelListenerJavaLangObjectNull = false;



                cancelListenerJavaLangObjectNull = (cancelListener) != (null);
                if (cancelListenerJavaLangObjectNull) {




                    cancelListener.run();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
