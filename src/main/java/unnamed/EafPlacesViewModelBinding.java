/*
 * Binds a PlacesViewModel to a places list, an empty-state container and a divider. State changes
 * set bits in mDirtyFlags, and executeBindings later applies only the affected parts. Bit 1 tracks
 * the nested empty-state view model, bit 2 the places view model reference, bit 4 the places list,
 * bit 8 the scroll position, and bit 16 a full invalidation. Slot 0 follows whichever
 * EmptyStateViewModel the places view model currently exposes, and slot 1 follows the places view
 * model itself. On each list rebind, the list's emptiness decides whether the RecyclerView or the
 * empty-state container is visible.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.appframework.R;
import com.esri.apps.mvvmcomponents.BindingConverters;
import com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt;
import com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt;
import com.esri.apps.mvvmcomponents.results.EmptyStateViewModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class EafPlacesViewModelBinding extends PlacesListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView2;
    private long mDirtyFlags = -1L;

    static {
        // The divider is found by id and stored at binding index 3. It has no binding expressions,
        // so the constructor does not clear its tag.
        sViewsWithIds.put(R.id.eaf_divider, 3);
    }

    public EafPlacesViewModelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are collected: 0 is the root ConstraintLayout, 1 the RecyclerView, 2 the
        // FrameLayout for the empty state, and 3 the divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private EafPlacesViewModelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves the two observable slots that onFieldChange dispatches on.
        super(bindingComponent, root, 2, (View) bindings[3], (RecyclerView) bindings[1]);
        this.eafPlacesRecyclerView.setTag((Object) null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 is part of every mask in executeBindings, so every binding is reapplied.
            this.mDirtyFlags = 16L;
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
            this.setViewModel((PlacesViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable PlacesViewModel ViewModel) {
        // Observes the new view model in slot 1. The empty-state slot 0 is re-pointed later, in
        // executeBindings.
        this.updateRegistration(1, ViewModel);
        super.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onEmptyStateFieldChanged((EmptyStateViewModel) object, fieldId);
            case 1:
                return this.onPlacesFieldChanged((PlacesViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onEmptyStateFieldChanged(EmptyStateViewModel EmptyStateViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onPlacesFieldChanged(PlacesViewModel PlacesViewModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == BindingIds.places) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == BindingIds.scrollPosition) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == BindingIds.emptyStateViewModel) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        int scrollPosition = 0;
        EmptyStateViewModel emptyStateViewModel = null;
        boolean placesEmpty = false;
        boolean placesNotEmpty = false;
        List<PlaceItemViewModel> places = null;
        PlacesViewModel viewModel = super.mViewModel;
        if ((0x1fL & dirtyFlags) != 0L) {
            // 0x13 is bits 1, 2 and 16.
            if ((dirtyFlags & 0x13L) != 0L) {
                if (viewModel != null) {
                    // read mViewModel.emptyStateViewModel
                    emptyStateViewModel = viewModel.getEmptyStateViewModel();
                }

                // Re-registers slot 0 on each such pass. A replaced empty-state object stops being
                // observed and the new one takes its place, or the slot is emptied when the value
                // is null.
                this.updateRegistration(0, emptyStateViewModel);
            }

            // 0x16 is bits 2, 4 and 16.
            if ((dirtyFlags & 0x16L) != 0L) {
                if (viewModel != null) {
                    // read mViewModel.places
                    places = viewModel.getPlaces();
                }

                if (places != null) {
                    placesEmpty = places.isEmpty();
                }

                // a missing list is not treated as empty
                placesNotEmpty = !placesEmpty;
            }

            // 0x1a is bits 2, 8 and 16. A scroll-only change (bit 8) skips the list and
            // empty-state work.
            if ((dirtyFlags & 0x1aL) != 0L) {
                if (viewModel != null) {
                    // read mViewModel.scrollPosition
                    scrollPosition = viewModel.getScrollPosition();
                }
            }
        }

        if ((0x16L & dirtyFlags) != 0L) {
            // Worked case: an empty list sets placesEmpty to true, so the RecyclerView gets the
            // visibility for false and mboundView2 the visibility for true. A null list leaves
            // placesEmpty false, which gives the reverse.
            this.eafPlacesRecyclerView.setVisibility(BindingConverters.convertBooleanToVisibility(placesNotEmpty));
            RecyclerView eafPlacesRecyclerView = this.eafPlacesRecyclerView;
            Integer integerArg = (Integer) null;
            Float floatArg = (Float) null;
            Function1 functionArg = (Function1) null;
            RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(eafPlacesRecyclerView, places, false, false, integerArg, false, floatArg, functionArg, functionArg);
            this.mboundView2.setVisibility(BindingConverters.convertBooleanToVisibility(placesEmpty));
        }

        if ((dirtyFlags & 0x1aL) != 0L) {
            RecyclerViewBindingAdaptersKt.bindRecyclerViewSmoothScrollPosition(this.eafPlacesRecyclerView, scrollPosition);
        }

        if ((dirtyFlags & 0x13L) != 0L) {
            // Builds the empty-state view inside mboundView2 from the current empty-state view
            // model, which is null when there is no places view model.
            BindingAdaptersKt.createView(this.mboundView2, emptyStateViewModel, (Boolean) null);
        }

    }
}
