/*
 * Binds a LayersHeaderViewModel to a three-view header row: a LinearLayout root, a divider view
 * shown or hidden from the view model's divider flag, and a TextView holding its heading. Changes
 * are tracked as bits in mDirtyFlags. setViewModel or a whole-object change notice sets bit 0x1,
 * and invalidateAll sets 0x2. The later pass run through requestRebind reads and clears those bits
 * under the object's lock before it touches any view.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EafInfoBindingImpl extends BaseViewModelBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Starts as all ones, so a pending-bindings check before the first pass reports work.
     * invalidateAll in the constructor then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public EafInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private EafInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root,
                               Object[] bindings) {
        // One observable slot, index 0, which setViewModel fills with the view model so that its
        // change notices reach onFieldChange.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Forces a first pass, so both views get values even if no view model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
            setViewModel((LayersHeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable LayersHeaderViewModel ViewModel) {
        // Moves the change listener from the previous view model to the new one; passing null only
        // drops it.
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
                return onChangeViewModel((LayersHeaderViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(LayersHeaderViewModel ViewModel, int fieldId) {
        // Only whole-object notices mark the views dirty. Notices for single properties return
        // false and leave the views as they are.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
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
        boolean viewModelIsDivider = false;
        java.lang.String viewModelGetHeading = null;
        LayersHeaderViewModel viewModel = mViewModel;

        // Example: after setViewModel, dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so the heading
        // and the divider flag are read. With a null view model they stay null and false, and the
        // null heading clears the text.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // read viewModel.getHeading()
            viewModelGetHeading = viewModel.getHeading();
            // read viewModel.isDivider()
            viewModelIsDivider = viewModel.getDivider();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(viewModelIsDivider));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelGetHeading);
        }
    }
}
