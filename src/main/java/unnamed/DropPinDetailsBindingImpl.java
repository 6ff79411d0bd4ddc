/*
 * Shows a DroppedPinDetailsViewModel's details list in a RecyclerView and smooth-scrolls that list
 * to the model's scroll position. Setting the view model or a _all notice sets bit 0, and a
 * scrollPosition notice sets bit 1. executeBindings reads the flags under the lock to decide
 * whether to rebind the adapter, scroll, or both.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.appframework.R;
import com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class DropPinDetailsBindingImpl extends DropPinDetailsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bit 0: view model, bit 1: scroll position, bit 2: full rebind requested.
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // This entry makes mapBindings place the view with the divider id at index 2, which the
        // constructor casts to the divider; the list sits at index 1.
        sViewsWithIds.put(R.id.eaf_divider, 2);
    }

    public DropPinDetailsBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    private DropPinDetailsBindingImpl(DataBindingComponent component, View view, Object[] os) {
        // One observable slot is used, the view model at 0. Only the list and the root have their
        // tags reset.
        super(component, view, 1, (View) os[2], (RecyclerView) os[1]);
        eafDropPinDetailsRecyclerView.setTag(null);
        mboundView0 = (LinearLayout) os[0];
        mboundView0.setTag(null);
        setRootTag(view);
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
            setViewModel((DroppedPinDetailsViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public void setViewModel(@Nullable DroppedPinDetailsViewModel mViewModel) {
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
        return onChangeViewModel((DroppedPinDetailsViewModel) object, fieldId);
    }

    private boolean onChangeViewModel(DroppedPinDetailsViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        if (fieldId == BR.scrollPosition) {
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
            this.mDirtyFlags = 0L;
        }
        DroppedPinDetailsViewModel mViewModel = this.mViewModel;
        int scrollPosition = 0;
        long dirty = 7L & mDirtyFlags;
        List list;
        if (dirty != 0L) {
            // The list is read only for bits 0 or 2 (mask 5). A scrollPosition-only change leaves
            // list null, but it is never used then, since the adapter call below checks the same
            // mask.
            list = (mDirtyFlags & 5L) != 0L && mViewModel != null ? mViewModel.getDetails() : null;
            if (mViewModel != null) {
                // The scroll position is read for any dirty bit, so a new view model both rebinds
                // the adapter and scrolls; without a view model it scrolls to 0.
                scrollPosition = mViewModel.getScrollPosition();
            }
        } else {
            list = null;
        }
        // Example: flags 2 give dirty 2 and 2 & 5 = 0, so the list smooth-scrolls to the new
        // position and the adapter is not rebound.
        if (dirty != 0L) {
            RecyclerViewBindingAdaptersKt.bindRecyclerViewSmoothScrollPosition(this.eafDropPinDetailsRecyclerView,
                    scrollPosition);
        }
        if ((mDirtyFlags & 5L) != 0L) {
            RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(this.eafDropPinDetailsRecyclerView, list, false,
                    false, (Integer) null, false, (Float) null, (Function1) null, (Function1) null);
        }
    }
}
