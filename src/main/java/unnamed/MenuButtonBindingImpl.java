/*
 * Binds a markup layer view model to a row with a title text and a more-options button. The row
 * shows the layer title and its selected state. The button gets a description built from the title
 * and a popup menu of the model's menu items, and tapping the row selects the layer. mViewModel is
 * inherited from the superclass; setViewModel and observed changes set bit 0x1, invalidateAll sets
 * 0x2, and executeBindings clears them under the lock.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;

public class MenuButtonBindingImpl extends LayerItemBindingBase {
    private final LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.ImageButton mboundView2;
    private long mDirtyFlags = -1;

    public MenuButtonBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private MenuButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, filled with the view model in setViewModel.
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageButton) bindings[2];
        this.mboundView2.setTag(null);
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
            setViewModel((MarkupLayerViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(MarkupLayerViewModel viewModel) {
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
        MarkupLayerViewModel viewModel = mViewModel;
        String value0 = null;
        Boolean flag0 = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                value0 = viewModel.getTitle();
                flag0 = viewModel.isSelected();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, value0);
            this.mboundView0.setSelected(Boolean.TRUE.equals(flag0));
            // The title is formatted into a string resource so the button's spoken label names its
            // layer; with no model the format argument is null.
            this.mboundView2.setContentDescription(getRoot().getResources().getString(
                    com.esri.appframework.R.string.eaf_more_options_content_description, value0));
            // With no model a null item list is passed for the popup menu.
            com.esri.apps.mvvmcomponents.databinding.BindingAdapters.bindPopupMenu(this.mboundView2,
                    viewModel != null ? viewModel.getMenuItems() : null, null, null);
        }
        // Attached only on a full invalidation; the listener reads mViewModel at click time and
        // ignores clicks made while there is no model.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(v -> {
                if (mViewModel != null) {
                    mViewModel.setSelected(true);
                }
            });
        }
    }
}
