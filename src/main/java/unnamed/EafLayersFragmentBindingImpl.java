/*
 * Binds a LayersViewModel to the layers screen. A RecyclerView is fed the view model's flat list
 * of item view models and scrolled to its scroll position. A FrameLayout hosts an empty-state view
 * and gets a visible flag only when that list is empty. Two objects are observed: slot 1 holds the
 * LayersViewModel, and slot 0 holds the EmptyStateViewModel it currently returns, registered again
 * on each pass that reads it. Dirty bits are 0x1 empty state, 0x2 whole view model, 0x4 list, 0x8
 * scroll position and 0x10 full invalidate.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.appframework.R;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.results.EmptyStateViewModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class EafLayersFragmentBindingImpl extends EafLayersFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The tool header has an id but no bound values, so this entry tells mapBindings to place
        // it in slot 3. The count of 4 in the constructor covers slots 0 to 3.
        sViewsWithIds.put(R.id.tool_header, 3);
    }
    public EafLayersFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private EafLayersFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root,
                                         Object[] bindings) {
        // Two observable slots, for the empty-state view model (0) and the LayersViewModel (1).
        // The RecyclerView and the header come from mapped slots 1 and 3.
        super(bindingComponent, root, 2
                , (RecyclerView) bindings[1]
                , (android.widget.LinearLayout) bindings[3]
        );
        this.eafLayersRecyclerView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((LayersViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable LayersViewModel ViewModel) {
        // Slot 1 follows the LayersViewModel, while slot 0 is filled later in executeBindings from
        // its empty-state getter.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onEmptyStateFieldChange((EmptyStateViewModel) object, fieldId);
            case 1:
                return onChangeViewModel((LayersViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * A whole-object notice from the empty-state view model sets the same bit as a change of the
     * parent's emptyStateViewModel property, so either one redraws the empty-state view.
     */
    private boolean onEmptyStateFieldChange(EmptyStateViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(LayersViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.layerItemViewModelsFlatList) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.scrollPosition) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.emptyStateViewModel) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelScrollPosition = 0;
        List<ViewModel> viewModelLayerItemViewModelsFlatList = null;
        EmptyStateViewModel viewModelEmptyStateViewModel = null;
        LayersViewModel viewModel = mViewModel;
        boolean viewModelLayerItemViewModelsFlatListIsEmpty = false;

        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x13 = 0x10 | 0x2 | 0x1. Registering slot 0 again moves the listener to whatever
            // empty-state object the view model returns now, or drops it when that is null.
            if ((dirtyFlags & 0x13L) != 0) {

                // read viewModel.getEmptyStateViewModel()
                viewModelEmptyStateViewModel = (viewModel) == (null) ? null : viewModel.getEmptyStateViewModel();
                updateRegistration(0, viewModelEmptyStateViewModel);
            }
            // A null list, from a null view model or a null getter result, counts as not empty.
            // The empty-state container then gets false and the adapter gets null.
            if ((dirtyFlags & 0x16L) != 0) {

                // read (viewModel) == (null) ? null : viewModel.getLayerItemViewModelsFlatList()
                viewModelLayerItemViewModelsFlatList = (viewModel) == (null) ? null : viewModel.getLayerItemViewModelsFlatList();

                // read viewModel.getLayerItemViewModelsFlatList().isEmpty()
                viewModelLayerItemViewModelsFlatListIsEmpty = (viewModelLayerItemViewModelsFlatList) != (null) ? viewModelLayerItemViewModelsFlatList.isEmpty() : false;
            }
            // 0x1a = 0x10 | 0x8 | 0x2. With no view model the position stays 0.
            if ((dirtyFlags & 0x1aL) != 0 && viewModel != null) {

                // read viewModel.getScrollPosition()
                viewModelScrollPosition = viewModel.getScrollPosition();
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt.bindRecyclerViewSmoothScrollPosition(this.eafLayersRecyclerView, viewModelScrollPosition);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // Only the list varies here; every other adapter argument is a fixed false or null.
            com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(this.eafLayersRecyclerView, viewModelLayerItemViewModelsFlatList, false, false, (java.lang.Integer) (null), false, (java.lang.Float) (null), (Function1) (null), (Function1) (null));
            this.mboundView2.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(viewModelLayerItemViewModelsFlatListIsEmpty));
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // Builds the empty-state content inside the same container whose visibility the list
            // step above sets.
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mboundView2, viewModelEmptyStateViewModel, (java.lang.Boolean) (null));
        }
    }
}
