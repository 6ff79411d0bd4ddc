/*
 * Binds a ProgressViewModel to a MaterialProgressBar inside a root FrameLayout, using dirty bits:
 * 0x1 view model, 0x2 max, 0x4 progress, 0x8 indeterminate, 0x10 enabled, 0x20 full rebind.
 * setViewModel and the observed field changes set bits, and requestRebind schedules
 * executeBindings. executeBindings takes and clears the bits under the lock, reads only the values
 * whose own bit, the view-model bit or the full-rebind bit is set, then applies max, progress,
 * indeterminate and animated visibility.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unused")
public class ProgressViewBindingImpl extends ProgressViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-only views, so mapBindings finds just the tagged bound
        // views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final me.zhanghai.android.materialprogressbar.MaterialProgressBar mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ProgressViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the number of bound views. The array holds the root at index 0 and the progress bar
        // at index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ProgressViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field: the view model, registered at slot 0 in setViewModel.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tags that mapBindings used to locate the views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Every mask in executeBindings includes 0x20, so the
                // next pass applies all four properties.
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
        // Unknown ids return false so the framework knows this binding has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.mvvmcomponents.feedback.progress.ProgressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.esri.apps.mvvmcomponents.feedback.progress.ProgressViewModel ViewModel) {
        // Observes the new view model at slot 0, replacing whatever was observed there before. Its
        // property changes then arrive through onFieldChange.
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
                return onChangeViewModel((com.esri.apps.mvvmcomponents.feedback.progress.ProgressViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.mvvmcomponents.feedback.progress.ProgressViewModel ViewModel, int fieldId) {
        // BR._all means the whole object changed. Setting the view-model bit makes executeBindings
        // re-read every property. Returning true asks for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.max) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.progress) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.indeterminate) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.enabled) {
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
        // The bits are taken and cleared together under the lock, so changes made while binding
        // leave bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.apps.mvvmcomponents.feedback.progress.ProgressViewModel viewModel = mViewModel;
        int viewModelProgress = 0;
        int viewModelMax = 0;
        boolean viewModelEnabled = false;
        boolean viewModelIndeterminate = false;

        // 0x3f covers all six bits. When no bit is set, both the reads and the view updates are
        // skipped.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Mask 0x25 is progress, view model and full rebind. Example: with only 0x4 set,
            // progress is read and applied while max (0x23) is skipped. With no view model,
            // safeUnbox of null gives 0.
            if ((dirtyFlags & 0x25L) != 0) {
                    // read viewModel != null ? viewModel.getProgress() : null
                    viewModelProgress = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getProgress() : null);
            }
            if ((dirtyFlags & 0x23L) != 0) {
                    // read viewModel != null ? viewModel.getMax() : null
                    viewModelMax = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getMax() : null);
            }
            // With no view model the flag stays false, so the bar becomes determinate.
            if (((dirtyFlags & 0x29L) != 0) && (viewModel != null)) {
                    // read viewModel.indeterminate
                    viewModelIndeterminate = viewModel.isIndeterminate();
            }
            // With no view model, enabled stays false and the bar is hidden.
            if (((dirtyFlags & 0x31L) != 0) && (viewModel != null)) {
                    // read viewModel.enabled
                    viewModelEnabled = viewModel.isEnabled();
            }
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // Max is applied before progress on each pass.
            this.mboundView1.setMax(viewModelMax);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.mboundView1.setProgress(viewModelProgress);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.mboundView1.setIndeterminate(viewModelIndeterminate);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            java.lang.Long duration = null;
            com.esri.apps.mvvmcomponents.databinding.AnimationType animationType = null;
            kotlin.jvm.functions.Function1 longCallback = null;
            kotlin.jvm.functions.Function0 noArgCallback = null;
            // Only the enabled flag is supplied; duration, animation type and both callbacks are
            // passed as null.
            com.esri.apps.mvvmcomponents.databinding.AnimatedViewBindingAdaptersKt.setVisibility(this.mboundView1, viewModelEnabled, duration, animationType, longCallback, noArgCallback);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.max
        flag 2 (0x4L): viewModel.progress
        flag 3 (0x8L): viewModel.indeterminate
        flag 4 (0x10L): viewModel.enabled
        flag 5 (0x20L): null
    flag mapping end*/
}
