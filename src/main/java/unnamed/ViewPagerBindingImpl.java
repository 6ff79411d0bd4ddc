/*
 * Binds a view model to a root ViewPager through three adapter functions: a title delegate, a
 * page-change listener and a pager adapter built from the model's tabs and initial view model. The
 * view model sits in observable slot 0. Setting it, or any property change on it, marks bit 0x1,
 * and invalidateAll sets bit 0x2. Each pass takes and clears the bits under the instance lock and
 * then calls all three adapters together, so they always see the same model.
 */
package unnamed;

import android.view.View;
import com.esri.apps.views.viewpager.ViewPager;
import com.esri.apps.mvvmcomponents.viewpager.ViewPagerBindingAdaptersKt;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public class ViewPagerBindingImpl extends ViewDataBinding {
    private final ViewPager mboundView0;
    @Bindable protected unnamed.DroppedPinViewModel mViewModel;
    /**
     * Starts with all bits set, so a binding is pending from construction on.
     */
    private long mDirtyFlags = -1;

    public ViewPagerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ViewPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (ViewPager) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((unnamed.DroppedPinViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(unnamed.DroppedPinViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Any property change marks the model dirty, and the next pass re-applies all three
        // adapters rather than only the changed part.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        unnamed.DroppedPinViewModel viewModel = mViewModel;
        // Any nonzero flag counts here, with no mask. With no view model, the flags are still
        // cleared, but no adapter is called, so the pager keeps whatever it showed before.
        if (dirtyFlags != 0 && viewModel != null) {
            ViewPagerBindingAdaptersKt.bindTitleDelegate(mboundView0, viewModel.getTitleDelegate());
            ViewPagerBindingAdaptersKt.bindPagerOnPageChangeListener(mboundView0, viewModel.getTabSelectedListener(), null);
            // Tabs and the initial view model are read in the same pass as the listener above, so
            // adapter and listener come from one model.
            ViewPagerBindingAdaptersKt.bindPagerAdapter(mboundView0, viewModel.getTabs(), viewModel.getInitialViewModel(), null, null);
        }
    }
}
