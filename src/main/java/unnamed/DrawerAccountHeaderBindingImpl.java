/*
 * Keeps a DrawerAccountHeader root view showing the account of an AccountViewModel. Setting the
 * view model, or a change the model reports, marks bits in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits under the lock and pushes getAccount() into the
 * header, or null when no view model is set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.esri.appframework.views.DrawerAccountHeader;
import com.esri.apps.authentication.account.Account;

public class DrawerAccountHeaderBindingImpl extends DrawerAccountHeaderBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // Bit 0: view model, bit 1: account, bit 2: full rebind requested.
    private long mDirtyFlags = -1L;
    @NonNull
    private final DrawerAccountHeader mboundView0;

    public DrawerAccountHeaderBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // mapBindings is given a count of one view, the root, so os[0] is the header itself.
        this(component, view, mapBindings(component, view, 1, sIncludes, sViewsWithIds));
    }

    private DrawerAccountHeaderBindingImpl(DataBindingComponent component, View view, Object[] os) {
        super(component, view, 1);
        mboundView0 = (DrawerAccountHeader) os[0];
        mboundView0.setTag(null);
        setRootTag(view);
        // Forces the first executeBindings to set the account even if no view model is ever set,
        // so the header starts with null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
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
            setViewModel((AccountViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public void setViewModel(@Nullable AccountViewModel mViewModel) {
        // Registers the new model under local field id 0 so its property changes come back through
        // onFieldChange with that id.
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
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((AccountViewModel) object, fieldId);
    }

    private boolean onChangeViewModel(AccountViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        if (fieldId == BR.account) {
            synchronized (this) {
                mDirtyFlags |= 2L;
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
            // Clearing inside the lock means a change reported while bindings run sets fresh bits
            // for the next pass instead of being lost.
            this.mDirtyFlags = 0L;
        }
        AccountViewModel mViewModel = this.mViewModel;
        Account account = null;
        // Example: after setViewModel the flags are 1, and 1 & 7 = 1, so getAccount() is read and
        // passed on. An account notice gives flags 2 and the same path. With flags 0, nothing is
        // touched.
        long dirty = mDirtyFlags & 7L;
        if (dirty != 0L && mViewModel != null) {
            account = mViewModel.getAccount();
        }
        if (dirty != 0L) {
            mboundView0.setAccount(account);
        }
    }
}
