/*
 * Binds a markup color view model to one swatch layout. The swatch takes its background and spoken
 * name from the color and its selected state and alpha from the model's selection, and a click
 * marks the model selected. setViewModel and observed changes set bit 0x1, invalidateAll sets 0x2,
 * and executeBindings clears both under the lock.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public class MarkupColorBinding extends ViewDataBinding {
    private final LinearLayout mboundView0;
    @Bindable protected unnamed.MarkupColorViewModel mViewModel;
    private long mDirtyFlags = -1;

    public MarkupColorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private MarkupColorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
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
            setViewModel((unnamed.MarkupColorViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(unnamed.MarkupColorViewModel viewModel) {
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
        unnamed.MarkupColorViewModel viewModel = mViewModel;
        Boolean flag0 = null;
        // With no model only the selection steps run, so the swatch is left unselected at alpha
        // 0.6 while its background and description keep their previous values.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                flag0 = viewModel.isSelected();
                MarkupBindingAdapters.bindMarkupColorBackground(this.mboundView0, viewModel.getColor());
                this.mboundView0.setContentDescription(viewModel.getColor().getDisplayName());
            }
            this.mboundView0.setSelected(Boolean.TRUE.equals(flag0));
            // A selected swatch draws fully opaque and every other swatch draws at 0.6, so
            // unselected colors look faded.
            this.mboundView0.setAlpha(Boolean.TRUE.equals(flag0) ? 1f : 0.6f);
        }
        // The listener is attached only on a full invalidation, such as the one after
        // construction; it reads mViewModel when clicked, so it keeps working after the model is
        // replaced.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(v -> {
                if (mViewModel != null) {
                    mViewModel.setSelected(true);
                }
            });
        }
    }
}
