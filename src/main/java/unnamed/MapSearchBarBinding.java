/*
 * Binds a map search toolbar view model to a layout holding a toolbar and a frame for child
 * content. The toolbar receives the title, subtitle, navigation icon with its description and
 * click action, the menu items and a configurer. The child view model is turned into a view inside
 * the frame, and the whole layout is shown or hidden. Dirty bit 0x1 covers a new model or a
 * child-content change, 0x2 a full invalidation and 0x4 any other property; executeBindings clears
 * them under the lock before reading the model.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public class MapSearchBarBinding extends ViewDataBinding {
    private final LinearLayout mboundView0;
    private final com.esri.apps.views.Toolbar mboundView1;
    private final android.widget.FrameLayout mboundView2;
    @Bindable protected unnamed.MapSearchToolbarViewModel mViewModel;
    private long mDirtyFlags = -1;

    public MapSearchBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private MapSearchBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.esri.apps.views.Toolbar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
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
            setViewModel((unnamed.MapSearchToolbarViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(unnamed.MapSearchToolbarViewModel viewModel) {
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
            // Example: a title change sets 0x4, which refreshes the toolbar but not the child
            // view; a childContent change sets 0x1, which also rebuilds the frame's content.
            mDirtyFlags |= fieldId == BR._all || fieldId == BR.childContent ? 0x1L : 0x4L;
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
        unnamed.MapSearchToolbarViewModel viewModel = mViewModel;
        String value0 = null;
        String value1 = null;
        int value2 = 0;
        Runnable value3 = null;
        androidx.databinding.ObservableList<com.esri.apps.mvvmcomponents.MenuItemViewModel> value4 = null;
        com.esri.apps.mvvmcomponents.ToolbarConfigurer value5 = null;
        com.esri.apps.mvvm.ViewModel value6 = null;
        Boolean flag0 = null;
        // With no view model every value stays null or 0, so the toolbar is cleared and the layout
        // hidden.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                value0 = viewModel.getTitle();
                value1 = viewModel.getSubtitle();
                value2 = viewModel.getNavigationIconId();
                value3 = viewModel.getNavigationRunnable();
                value4 = viewModel.getMenuItems();
                value5 = viewModel.getConfigurer();
                value6 = viewModel.getChildContent();
                flag0 = viewModel.isVisible();
            }
            this.mboundView1.setTitle(value0);
            this.mboundView1.setSubtitle(value1);
            com.esri.apps.mvvmcomponents.databinding.toolbar.ToolbarBindingAdapters.bindDrawableIdToToolbarNavigationIcon(this.mboundView1, value2);
            // A description id is read only when there is a model and a nonzero navigation icon;
            // otherwise 0 is passed.
            this.mboundView1.setNavigationContentDescription(viewModel != null && value2 != 0 ? viewModel.getNavigationContentDescriptionId() : 0);
            com.esri.apps.mvvmcomponents.databinding.toolbar.ToolbarBindingAdapters.bindToolbarNavigationClickListener(this.mboundView1, value3);
            com.esri.apps.mvvmcomponents.databinding.toolbar.ToolbarBindingAdapters.bindToolbarMenuItems(this.mboundView1, value4);
            com.esri.apps.mvvmcomponents.databinding.toolbar.ToolbarBindingAdapters.bindToolbarConfigurer(this.mboundView1, value5);
            // Recreating the child view is skipped for a plain property change (0x4), so the
            // existing child view survives toolbar updates.
            if ((dirtyFlags & 0x3L) != 0) com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mboundView2, value6, null);
            // A null visibility flag counts as false and hides the whole bar.
            this.mboundView0.setVisibility(Boolean.TRUE.equals(flag0) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
}
