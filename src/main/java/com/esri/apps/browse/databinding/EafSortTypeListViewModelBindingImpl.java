/*
 * Binds a sort-type list view model to the layout's single RecyclerView, eafSortTypeList, by
 * handing the view model's item view models to a shared RecyclerView adapter binding. Setting the
 * view model registers it as observed field 0, so its change callbacks arrive through
 * onFieldChange and become dirty bits. requestRebind schedules executeBindings, which takes and
 * clears those bits under the object lock and then rebinds the list. Every path (invalidateAll, a
 * new view model, or any change on the observed one) marks at least one bit, and that is enough to
 * rebind the whole list.
 */
package com.esri.apps.browse.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.apps.browse.BR;
import com.esri.apps.browse.viewmodels.SortTypeListViewModel;
import com.esri.apps.mvvmcomponents.databinding.RecyclerViewBindingAdaptersKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class EafSortTypeListViewModelBindingImpl extends EafSortTypeListViewModelBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // dirty flag
    private  long mDirtyFlags = -1L;


    public EafSortTypeListViewModelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private EafSortTypeListViewModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[0]
            );
        this.eafSortTypeList.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings, so the RecyclerView gets its items even if no view
        // model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR, so any earlier bits are replaced; 0x4 is inside the
                // 0x7 mask, so a full rebind still follows.
                mDirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            setViewModel((SortTypeListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SortTypeListViewModel ViewModel) {
        // Swaps observation to the new view model as local field 0, which routes its change events
        // to onChangeViewModel; passing null stops observing.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SortTypeListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SortTypeListViewModel ViewModel, int fieldId) {
        // BR._all signals that every property may have changed, so it is treated like a new view
        // model.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        if (fieldId == BR.itemViewModels) {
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
        // Reading and zeroing the flags together under the lock means changes made while bindings
        // run set fresh bits and trigger another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List viewModelItemViewModels = null;
        SortTypeListViewModel viewModel = mViewModel;

        // Both checks use the 0x7 mask, so even a lone itemViewModels change (0x2) re-reads the
        // list and rebinds; with no view model the list passed on is null.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.itemViewModels
                    viewModelItemViewModels = viewModel.getItemViewModels();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            RecyclerViewBindingAdaptersKt.bindRecyclerViewAdapter(this.eafSortTypeList, viewModelItemViewModels, false, false, (Integer) null, false, (Float) null, (Function1) null, (Function1) null);
        }
    }
}
