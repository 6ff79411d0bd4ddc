/*
 * Binds a BrowseViewModel to a browse screen: a toolbar container, a swipe-to-refresh item grid
 * and an empty-state frame. Setters and property-change callbacks only set bits in mDirtyFlags
 * under the object lock and request a rebind. executeBindings later takes and clears those bits
 * and updates just the views whose inputs changed. The toolbar and empty-state child models are
 * re-registered each time they are read, so their own changes also mark the screen dirty. Swipe
 * gestures reach the view model through mCallback1 and _internalCallbackOnRefresh.
 */
package com.esri.apps.browse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.apps.browse.BR;
import com.esri.apps.browse.R;

public class EafBrowseViewModelBindingImpl extends EafBrowseViewModelBinding implements com.esri.apps.browse.generated.callback.OnRefreshListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with a layout id but no binding expression get fixed slots in the bindings array:
        // the divider goes to 5 and the guideline to 6, matching the casts in the private
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.eaf_divider, 5);
        sViewsWithIds.put(R.id.middle_guideline, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView4;
    // listeners
    @Nullable
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mCallback1;

    public EafBrowseViewModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 sizes the bindings array for slots 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private EafBrowseViewModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots: 0 for the toolbar, 1 for the empty-state model
        // and 2 for the view model, as used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            );
        this.browseItemRecyclerView.setTag(null);
        this.browseSwipeRefreshLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.toolbarContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.esri.apps.browse.generated.callback.OnRefreshListener(this, 1);
        // Marks everything dirty, so the first executeBindings applies the one-time setup and all
        // view-model values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x40 is set, yet every branch in executeBindings tests a mask that
                // contains 0x40, so this one bit forces a full rebind. Bit map: 0x1 toolbar, 0x2
                // empty-state model, 0x4 view model, 0x8 refreshing, 0x10 item list, 0x20 checking
                // for more items, 0x40 full refresh.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // This layout has only the viewModel variable; any other id returns false, so the caller
        // knows it was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((com.esri.apps.browse.viewmodels.BrowseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.esri.apps.browse.viewmodels.BrowseViewModel ViewModel) {
        // Moves the slot-2 change listener to the new view model, so its property events reach
        // onChangeViewModel.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. A true result means the change
        // affects a binding.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelToolbar((com.esri.apps.mvvmcomponents.ToolbarViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelEmptyStateViewModel((com.esri.apps.mvvmcomponents.results.EmptyStateViewModel) object, fieldId);
            case 2 :
                return onChangeViewModel((com.esri.apps.browse.viewmodels.BrowseViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelToolbar(com.esri.apps.mvvmcomponents.ToolbarViewModel ViewModelToolbar, int fieldId) {
        // Only a whole-object change (BR._all) counts here; a single toolbar property returns
        // false and marks nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmptyStateViewModel(com.esri.apps.mvvmcomponents.results.EmptyStateViewModel ViewModelEmptyStateViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.esri.apps.browse.viewmodels.BrowseViewModel ViewModel, int fieldId) {
        // Each view-model property sets its own bit. For example, a change to refreshing sets 0x8
        // and reruns only the setRefreshing branch, whose mask 0x4c includes it. The toolbar and
        // emptyStateViewModel properties reuse their child objects' bits, so a replaced child is
        // read again and re-registered.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.toolbar) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.refreshing) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.itemViewModels) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.checkingForMoreItems) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.emptyStateViewModel) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the bits under the lock means a change that arrives while views
            // are being updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean refreshingVmShowEmptyView = false;
        boolean refreshingVmIsRefreshing = false;
        java.util.List<com.esri.apps.mvvm.ViewModel> refreshingVmItemViewModels = null;
        boolean longRefreshingVmShowEmptyView = false;
        com.esri.apps.mvvmcomponents.ToolbarViewModel vmToolbar = null;
        com.esri.apps.browse.viewmodels.BrowseViewModel viewModel = mViewModel;
        com.esri.apps.mvvmcomponents.results.EmptyStateViewModel vmEmptyStateViewModel = null;
        boolean vmCheckingForMoreItemsInt0CastBooleanTrueBooleanFalse = false;

        // 0x7f covers every input bit. Each nested mask lists the bits one value depends on, and
        // always includes 0x4 and 0x40, because a new view model or a full refresh affects every
        // value.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x45L) != 0) {
                    // read viewModel.toolbar
                    vmToolbar = (viewModel != null) ? viewModel.getToolbar() : null;
                    // Registers slot 0 on the toolbar just read, so the listener follows whichever
                    // toolbar is current.
                    updateRegistration(0, vmToolbar);
            }
            if ((dirtyFlags & 0x74L) != 0) {
                    // read !viewModel.checkingForMoreItems
                    vmCheckingForMoreItemsInt0CastBooleanTrueBooleanFalse = (viewModel != null) ? !viewModel.isCheckingForMoreItems() : true;
            if((dirtyFlags & 0x74L) != 0) {
                // The result is recorded in extra bits. 0x100 means not checking, so the item
                // count must be tested; 0x80 means checking, so the empty view is hidden without
                // looking at the items.
                if(vmCheckingForMoreItemsInt0CastBooleanTrueBooleanFalse) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            }
                if ((dirtyFlags & 0x4cL) != 0) {
                        // read viewModel.refreshing
                        refreshingVmIsRefreshing = (viewModel != null) ? viewModel.isRefreshing() : false;
                }
                if ((dirtyFlags & 0x46L) != 0) {
                        // read viewModel.emptyStateViewModel
                        vmEmptyStateViewModel = (viewModel != null) ? viewModel.getEmptyStateViewModel() : null;
                        // Slot 1 follows the current empty-state model, so its own changes set bit
                        // 0x2.
                        updateRegistration(1, vmEmptyStateViewModel);
                }
                if ((dirtyFlags & 0x54L) != 0) {
                        // read viewModel.itemViewModels
                        refreshingVmItemViewModels = (viewModel != null) ? viewModel.getItemViewModels() : null;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x100L) != 0) {

                // read viewModel.itemViewModels
                if (viewModel != null) {
                    // The list is read again because the 0x54 branch may have been skipped. If
                    // only checkingForMoreItems changed (bits 0x20), mask 0x74 matches but 0x54
                    // does not, and the list would still be null.
                    refreshingVmItemViewModels = viewModel.getItemViewModels();
                }
                // read viewModel.itemViewModels.size() == 0
                longRefreshingVmShowEmptyView = ( ((refreshingVmItemViewModels != null) ? refreshingVmItemViewModels.size() : 0) == 0 );
        }
        if (((dirtyFlags & 0x74L) != 0)) {
            // The empty view is shown only when the model is not checking for more items and the
            // list is empty; while checking, it stays hidden.
            refreshingVmShowEmptyView= (vmCheckingForMoreItemsInt0CastBooleanTrueBooleanFalse) ? longRefreshingVmShowEmptyView : false;
        }
        // One-time setup, run on a full refresh only: grid column count from a resource, fixed
        // size, spinner color, the refresh listener, and toolbar elevation that follows the grid's
        // scroll position together with the divider.
        if ((dirtyFlags & 0x40L) != 0) {
            // api target 1

            com.esri.apps.browse.BrowseBindingAdapters.bindRecyclerViewGridLayoutManagerAndGridColumnCount(this.browseItemRecyclerView, this.browseItemRecyclerView.getResources().getInteger(R.integer.eaf_browse_grid_column_count));
            com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdapters.bindRecyclerViewHasFixedSize(this.browseItemRecyclerView, true);
            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.setSwipeRefreshLayoutColorAdapter(this.browseSwipeRefreshLayout, getColorFromResource(this.browseSwipeRefreshLayout, R.color.swipe_refresh_progress));
            this.browseSwipeRefreshLayout.setOnRefreshListener(mCallback1);
            com.esri.apps.mvvmcomponents.databinding.BindingAdapters.bindElevationToRecyclerViewScrollPosition(this.toolbarContainer, this.browseItemRecyclerView, this.toolbarContainer.getResources().getDimension(R.dimen.eaf_toolbar_elevation), this.eafDivider);
        }
        // Runs whenever the view model object itself is replaced, handing it to the endless-scroll
        // adapter.
        if ((dirtyFlags & 0x44L) != 0) {
            // api target 1

            com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt.bindEndlessScrollRecyclerView(this.browseItemRecyclerView, viewModel);
        }
        // The item list is passed with every optional argument false or null.
        if ((dirtyFlags & 0x54L) != 0) {
            // api target 1

            com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(this.browseItemRecyclerView, refreshingVmItemViewModels, false, false, (java.lang.Integer)null, false, (java.lang.Float)null, (kotlin.jvm.functions.Function1)null, (kotlin.jvm.functions.Function1)null);
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            // api target 1

            this.browseSwipeRefreshLayout.setRefreshing(refreshingVmIsRefreshing);
        }
        if ((dirtyFlags & 0x74L) != 0) {
            // api target 1

            this.mboundView4.setVisibility(com.esri.apps.mvvmcomponents.BindingConverters.convertBooleanToVisibility(refreshingVmShowEmptyView));
        }
        // The empty-state content is rebuilt only when that model object changes; the frame's
        // visibility is set separately by the 0x74 branch.
        if ((dirtyFlags & 0x46L) != 0) {
            // api target 1

            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.mboundView4, vmEmptyStateViewModel, (java.lang.Boolean)null);
        }
        // The toolbar container is rebuilt the same way, only when the toolbar object or the view
        // model changes.
        if ((dirtyFlags & 0x45L) != 0) {
            // api target 1

            com.esri.apps.mvvmcomponents.databinding.BindingAdaptersKt.createView(this.toolbarContainer, vmToolbar, (java.lang.Boolean)null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {
        // localize variables for thread safety
        // viewModel
        com.esri.apps.browse.viewmodels.BrowseViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel is read once into a local, so the null check and the call use the same object
        // even if setViewModel runs in between. sourceId is not consulted, since only one refresh
        // callback exists.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // With no view model bound, a swipe does nothing.
            viewModel.onRefresh();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
