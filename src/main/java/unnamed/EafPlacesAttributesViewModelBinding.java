/*
 * Binds a PlacesAttributesViewModel to one RecyclerView. Setters and property callbacks only set
 * bits in mDirtyFlags and request a rebind; executeBindings later takes and clears those bits and
 * pushes only the affected values into the list. Bit 1 means the view model reference or all of
 * its properties changed, bit 2 the attributes list, bit 4 the scroll position, and bit 8 a full
 * invalidation. The view model is observed through local field slot 0, so its notifications arrive
 * in onFieldChange.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.apps.androidpopups.FeaturePopupAttributeViewModel;
import com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdapters;
import com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class EafPlacesAttributesViewModelBinding extends PlaceAttributesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to the
     * full-invalidation bit 8.
     */
    private long mDirtyFlags = -1L;

    public EafPlacesAttributesViewModelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked to collect one view, and index 0 of the result is the RecyclerView
        // passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private EafPlacesAttributesViewModelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, which holds the view model.
        super(bindingComponent, root, 1, (RecyclerView) bindings[0]);
        this.eafPlaceAttributesRecyclerView.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is part of every mask tested in executeBindings, so a full invalidation
            // reapplies all three bindings.
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            this.setViewModel((PlacesAttributesViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable PlacesAttributesViewModel ViewModel) {
        // Moves observation from any previous view model to this one in slot 0, so its later
        // notifications reach onAttributesFieldChanged.
        this.updateRegistration(0, ViewModel);
        super.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onAttributesFieldChanged((PlacesAttributesViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Maps a property id to its dirty bit and returns true when a rebind is needed. Any other id
     * returns false and leaves the flags alone.
     */
    private boolean onAttributesFieldChanged(PlacesAttributesViewModel PlacesAttributesViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == BindingIds.attributes) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == BindingIds.scrollPosition) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        int scrollPosition = 0;
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared together under the lock, so a change flagged while
            // bindings run stays set for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        List<FeaturePopupAttributeViewModel> attributes = null;
        PlacesAttributesViewModel viewModel = super.mViewModel;
        if ((0xfL & dirtyFlags) != 0L) {
            // 0xd is bits 1, 4 and 8. For example, an attributes-only change sets bit 2, and 2 &
            // 0xd is 0, so the scroll position is neither read nor reapplied.
            if ((dirtyFlags & 0xdL) != 0L) {
                if (viewModel != null) {
                    // read mViewModel.scrollPosition
                    scrollPosition = viewModel.getScrollPosition();
                }
            }
            // 0xb is bits 1, 2 and 8. With no view model, attributes stays null and null is handed
            // to the adapter binding.
            if ((dirtyFlags & 0xbL) != 0L) {
                if (viewModel != null) {
                    // read mViewModel.attributes
                    attributes = viewModel.getAttributes();
                }
            }
        }

        // 9 is bits 1 and 8, so the layout manager is rebound only when the view model reference
        // changes or everything is invalidated.
        if ((9L & dirtyFlags) != 0L) {
            RecyclerViewBindingAdapters.bindRecyclerViewLayoutManager(this.eafPlaceAttributesRecyclerView, viewModel);
        }

        if ((dirtyFlags & 0xdL) != 0L) {
            // With no view model, the scroll position passed here is the default 0.
            RecyclerViewBindingAdaptersKt.bindRecyclerViewSmoothScrollPosition(this.eafPlaceAttributesRecyclerView, scrollPosition);
        }

        if ((dirtyFlags & 0xbL) != 0L) {
            RecyclerView eafPlaceAttributesRecyclerView = this.eafPlaceAttributesRecyclerView;
            Integer integerArg = (Integer) null;
            Float floatArg = (Float) null;
            Function1 functionArg = (Function1) null;
            RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(eafPlaceAttributesRecyclerView, attributes, false, false, integerArg, false, floatArg, functionArg, functionArg);
        }

    }
}
