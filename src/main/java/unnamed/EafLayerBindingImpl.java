/*
 * Binds one LayerItemViewModel to a layer row: title text, a visibility check box, a warning icon
 * and text for load failures, and a progress bar for loading. Each observed property has its own
 * dirty bit: 0x1 for the whole object or a new view model, 0x2 errorMessage, 0x4 loadingFailed,
 * 0x8 canToggleLayerVisibility, 0x10 loading and 0x20 invalidateAll. executeBindings then updates
 * only the views whose bits are set. Data also flows back: ticking the box calls setVisible on the
 * view model, and a click on the row root calls onSelected through the SourcedClickCallback this
 * class implements.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EafLayerBindingImpl extends LayerItemBinding implements SourcedClickListener.SourcedClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener eafLayerCheckBoxandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Pushes the check box state back into viewModel.setVisible(...)
            boolean callbackArg_0 = eafLayerCheckBox.isChecked();
            // viewModel
            LayerItemViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setVisible(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * All ones until invalidateAll narrows it to 0x20 in the constructor, so a pending-bindings
     * check always sees work before the first pass.
     */
    private long mDirtyFlags = -1L;

    public EafLayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private EafLayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root,
                                Object[] bindings) {
        // One observable slot, for the view model. The four views passed up are the check box,
        // warning image, name and warning text, taken from mapped slots 3, 4, 1 and 2.
        super(bindingComponent, root, 1
                , (android.widget.CheckBox) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.eafLayerCheckBox.setTag(null);
        this.eafLayerLoadWarningImage.setTag(null);
        this.eafLayerName.setTag(null);
        this.eafLayerWarningText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new SourcedClickListener(this, 1);
        // The id 1 given to the click listener comes back as sourceId in onSourceClick. The full
        // invalidate here sets 0x20, the only bit that installs the click and check box listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask in executeBindings, so a full invalidate refreshes every
            // view and also attaches the listeners.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((LayerItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable LayerItemViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((LayerItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(LayerItemViewModel ViewModel, int fieldId) {
        // Each branch maps one property notice to its own bit, and a notice for any other property
        // returns false and schedules nothing. Example: a loading notice sets 0x10, which only the
        // 0x31 mask matches, so only the progress bar is refreshed.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.errorMessage) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.loadingFailed) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.canToggleLayerVisibility) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.loading) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetTitle = null;
        java.lang.String viewModelGetErrorMessage = null;
        LayerItemViewModel viewModel = mViewModel;
        boolean viewModelIsLayerVisibilityChangeable = false;
        int viewModelIsLayerVisibilityChangeableViewVISIBLEViewINVISIBLE = 0;
        boolean viewModelIsLoading = false;
        boolean viewModelIsVisible = false;
        boolean viewModelIsLoadingFailed = false;

        // No value is read when no bit is set. Each inner mask combines one property bit with 0x1
        // and 0x20, so a new view model or a full invalidate rereads every value.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x29 = 0x20 | 0x8 | 0x1. With a null view model the flag stays false, so the check
            // box gets the converter's value for false, per the comment below View.INVISIBLE,
            // which still keeps the box's space in the row.
            if ((dirtyFlags & 0x29L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLayerVisibilityChangeable()
                    viewModelIsLayerVisibilityChangeable = viewModel.isLayerVisibilityChangeable();
                }

                // read viewModel.isLayerVisibilityChangeable() ? View.VISIBLE : View.INVISIBLE
                viewModelIsLayerVisibilityChangeableViewVISIBLEViewINVISIBLE = com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToInvisibleVisibility(viewModelIsLayerVisibilityChangeable);
            }
            if ((dirtyFlags & 0x31L) != 0 && viewModel != null) {
                // read viewModel.isLoading()
                viewModelIsLoading = viewModel.getLoading();
            }
            if ((dirtyFlags & 0x21L) != 0 && viewModel != null) {
                // read viewModel.getTitle()
                viewModelGetTitle = viewModel.getTitle();
                // read viewModel.isVisible()
                viewModelIsVisible = viewModel.isVisible();
            }
            if ((dirtyFlags & 0x25L) != 0 && viewModel != null) {
                // read viewModel.isLoadingFailed()
                viewModelIsLoadingFailed = viewModel.getLoadingFailed();
            }
            if ((dirtyFlags & 0x23L) != 0 && viewModel != null) {
                // read viewModel.getErrorMessage()
                viewModelGetErrorMessage = viewModel.getErrorMessage();
            }
        }
        // Title, checked state and bullets share the 0x21 mask because they are only refreshed
        // when the whole view model changes. bindBullets receives the view model itself, even when
        // it is null.
        if ((dirtyFlags & 0x21L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.eafLayerCheckBox, viewModelIsVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eafLayerName, viewModelGetTitle);
            TextViewBindings.bindBullets(this.eafLayerName, viewModel);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.eafLayerCheckBox.setVisibility(viewModelIsLayerVisibilityChangeableViewVISIBLEViewINVISIBLE);
        }
        // Listeners are attached only on passes that carry 0x20, such as the first one after
        // construction, not on every property change.
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.eafLayerCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener) (null), eafLayerCheckBoxandroidCheckedAttrChanged);
            this.mboundView0.setOnClickListener(mCallback1);
        }
        // The warning image and the warning text use the same flag, so they are always shown or
        // hidden together.
        if ((dirtyFlags & 0x25L) != 0) {
            this.eafLayerLoadWarningImage.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(viewModelIsLoadingFailed));
            this.eafLayerWarningText.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(viewModelIsLoadingFailed));
        }
        if ((dirtyFlags & 0x23L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eafLayerWarningText, viewModelGetErrorMessage);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.mboundView5.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(viewModelIsLoading));
        }
    }

    // callback impls
    @Override
    public final void onSourceClick(int sourceId, android.view.View callbackArg_0) {

        // viewModel
        LayerItemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // sourceId is not checked, since only one click listener, id 1, is created here. A click
        // while no view model is bound does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onSelected();
        }
    }
}
