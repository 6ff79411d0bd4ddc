/*
 * Abstract binding for the sort-type picker. It exposes the list view as a public final field and
 * keeps a bindable sort-type list view model that concrete subclasses set through setViewModel.
 */
package com.esri.apps.browse.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.esri.apps.browse.viewmodels.SortTypeListViewModel;

public abstract class EafSortTypeListViewModelBinding extends ViewDataBinding {
    public final RecyclerView eafSortTypeList;
    @Bindable protected SortTypeListViewModel mViewModel;

    protected EafSortTypeListViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView eafSortTypeList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eafSortTypeList = eafSortTypeList;
    }

    public abstract void setViewModel(SortTypeListViewModel viewModel);
}
