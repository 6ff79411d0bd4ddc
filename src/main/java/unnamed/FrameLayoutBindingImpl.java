/*
 * Binds a popup element summary view model to a single frame layout. Clicks are forwarded to the
 * model's onClick, and each rebind hands the layout and the model to bindPopupElementSummary.
 * setViewModel and observed field changes set dirty bit 0x1, invalidateAll sets 0x2, and
 * executeBindings clears both under the lock before acting.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public class FrameLayoutBindingImpl extends ViewDataBinding {
    private final FrameLayout mboundView0;
    @Bindable protected unnamed.PopupElementSummaryViewModel mViewModel;
    private long mDirtyFlags = -1;

    public FrameLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private FrameLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The listener reads mViewModel at click time, so it is set once here and still follows
        // later setViewModel calls; clicks made while there is no model are ignored.
        this.mboundView0.setOnClickListener(v -> {
            unnamed.PopupElementSummaryViewModel viewModel = mViewModel;
            if (viewModel != null) viewModel.onClick();
        });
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
            setViewModel((unnamed.PopupElementSummaryViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(unnamed.PopupElementSummaryViewModel viewModel) {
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
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Either bit triggers the summary binding; with a null model nothing is bound and the
        // frame keeps its previous content.
        if ((dirtyFlags & 0x3L) != 0 && mViewModel != null) {
            PopupElementBindingsKt.bindPopupElementSummary(this.mboundView0, mViewModel);
        }
    }
}
