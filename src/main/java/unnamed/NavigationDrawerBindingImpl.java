/*
 * Feeds a NavigationView from a NavigationMenuViewModel: its header model goes to
 * setCreateHeaderView and its observable menu item list goes to setNavigationMenuItems. The view
 * model is watched at slot 0, the header at 1 and the list at 2, each sharing the dirty bit of the
 * same number. executeBindings reads a value only when its mask is set, re-registers what it read,
 * and calls the matching adapter.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;

import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.MenuItemViewModel;
import com.google.android.material.navigation.NavigationView;

public class NavigationDrawerBindingImpl extends NavigationDrawerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // Bit 0: view model, bit 1: header, bit 2: menu items, bit 3: full rebind requested.
    private long mDirtyFlags = -1L;

    public NavigationDrawerBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 1, sIncludes, sViewsWithIds));
    }

    private NavigationDrawerBindingImpl(DataBindingComponent component, View view, Object[] os) {
        // The root is the NavigationView itself, so os[0] is both the root and the public field;
        // three observable slots follow.
        super(component, view, 3, (NavigationView) os[0]);
        navigationView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 3 is in both the 0xb and the 0xd masks, so the first pass pushes the header and
            // the menu items even without a view model.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled;
        if (BR.viewModel == variableId) {
            setViewModel((NavigationMenuViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public void setViewModel(@Nullable NavigationMenuViewModel mViewModel) {
        updateRegistration(0, mViewModel);
        this.mViewModel = mViewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slots 0 to 2 are registered here; any other id returns false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    return false;
                }
                return onChangeViewModelMenuItems((ObservableList) object, fieldId);
            }
            return onChangeViewModelHeader((ViewModel) object, fieldId);
        }
        return onChangeViewModel((NavigationMenuViewModel) object, fieldId);
    }

    private boolean onChangeViewModel(NavigationMenuViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        // Header and menuItems notices from the view model set only their own bit, so one can
        // change without re-creating the other.
        if (fieldId == BR.header) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        if (fieldId == BR.menuItems) {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelHeader(ViewModel model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    /**
     * A _all notice from the list itself marks the items dirty, just as a swap of the list through
     * the view model does.
     */
    private boolean onChangeViewModelMenuItems(ObservableList<MenuItemViewModel> list, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        NavigationMenuViewModel mViewModel = this.mViewModel;
        // Starts null so the adapter gets null when no view model is set.
        ObservableList<MenuItemViewModel> list = null;
        ViewModel model;
        if ((0xfL & mDirtyFlags) != 0L) {
            // 0xb is bits 0, 1 and 3: a new view model, a header change or a full rebind.
            if ((mDirtyFlags & 0xbL) != 0L) {
                if (mViewModel != null) {
                    model = mViewModel.getHeader();
                } else {
                    model = null;
                }
                updateRegistration(1, model);
            } else {
                model = null;
            }
            // 0xd is bits 0, 2 and 3. Example: flags 4 fail 0xb and pass 0xd, so only the list is
            // re-read, re-registered and pushed.
            if ((mDirtyFlags & 0xdL) != 0L) {
                if (mViewModel != null) {
                    list = mViewModel.getMenuItems();
                }
                updateRegistration(2, list);
            }
        } else {
            model = null;
        }
        if ((0xbL & mDirtyFlags) != 0L) {
            DrawerBindingAdapters.setCreateHeaderView(navigationView, model);
        }
        if ((mDirtyFlags & 0xdL) != 0L) {
            DrawerBindingAdapters.setNavigationMenuItems(navigationView, list);
        }
    }
}
