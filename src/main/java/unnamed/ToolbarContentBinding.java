/*
 * Binds a ContentViewModel to a LinearLayout holding two FrameLayouts. The first frame shows a
 * view created from the model's toolbar view model, with its visibility set by
 * isNotNullToVisibility on that toolbar. The second frame shows a view created from its content
 * view model. Slot 2 observes the ContentViewModel, while slots 0 and 1 observe its current
 * content and toolbar and are re-registered whenever those are reread. Dirty bits are 0x1 for
 * content, 0x2 for toolbar, 0x4 for the whole model and 0x8 for full invalidation.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.mvvmcomponents.ToolbarViewModel;

public class ToolbarContentBinding extends ToolbarContentBaseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView2;

    public ToolbarContentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ToolbarContentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Sets up 3 observed slots, matching the three cases in onFieldChange.
        super(bindingComponent, root, 3
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside both 0xd and 0xe, so a full invalidation reloads both the
                // toolbar and the content.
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
        if (BindingIds.viewModel == variableId) {
            setViewModel((ContentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ContentViewModel ViewModel) {
        // Bit 0x4 lies in both 0xd and 0xe, so a new model refreshes both frames.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onHeaderModelChanged((com.esri.apps.mvvm.ViewModel) object, fieldId);
            case 1 :
                return onToolbarModelChanged((ToolbarViewModel) object, fieldId);
            case 2 :
                return onViewModelChanged((ContentViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * A change inside the content view model sets bit 0x1, which refreshes only the second frame.
     */
    private boolean onHeaderModelChanged(com.esri.apps.mvvm.ViewModel ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change inside the toolbar view model sets bit 0x2, which refreshes only the first frame.
     */
    private boolean onToolbarModelChanged(ToolbarViewModel ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelChanged(ContentViewModel ViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // A toolbar or content property change reuses that sub-model's bit, so the new object is
        // read and its slot re-registered.
        if (fieldId == BindingIds.toolbar) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == BindingIds.content) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            mDirtyFlags = 0;
        }
        ContentViewModel viewModel = mViewModel;
        com.esri.apps.mvvm.ViewModel viewModelContent = null;
        com.esri.apps.mvvmcomponents.ToolbarViewModel viewModelToolbar = null;
        int toolbarNotNullToVisibilityProgressBarVISIBLEProgressBarGONE = 0;

        if ((dirtyFlags & 0xfL) != 0) {



                // 0xd = 0x1|0x4|0x8, so content is reread when the content, the whole model or
                // everything changed. For example, a toolbar-only change (0x2) skips this block
                // and leaves slot 0 as it was.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.content
                            viewModelContent = viewModel.getContent();
                        }
                        // Moves slot 0 to the content just read; a null value ends that
                        // observation.
                        updateRegistration(0, viewModelContent);

                }
                // 0xe = 0x2|0x4|0x8 is the toolbar counterpart, so a content-only change (0x1)
                // skips it.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.toolbar
                            viewModelToolbar = viewModel.getToolbar();
                        }
                        updateRegistration(1, viewModelToolbar);

                    // read toolbar visibility
                    toolbarNotNullToVisibilityProgressBarVISIBLEProgressBarGONE = com.esri.apps.mvvmcomponents.BindingConverters.isNotNullToVisibility(viewModelToolbar);
                }
        }
        // With a null model, viewModelToolbar stays null, and both the visibility converter and
        // createView receive null.
        if ((dirtyFlags & 0xeL) != 0) {
            this.mboundView1.setVisibility(toolbarNotNullToVisibilityProgressBarVISIBLEProgressBarGONE);
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mboundView1, viewModelToolbar, null);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The content frame's visibility is never changed here; only its view is recreated.
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mboundView2, viewModelContent, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
