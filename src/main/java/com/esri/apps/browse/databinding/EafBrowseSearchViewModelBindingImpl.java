package com.esri.apps.browse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import unnamed.SearchViewBinding;

/**
 * Binds the browse search box, a SearchViewCompat root, the way the map search box is bound.
 */
public class EafBrowseSearchViewModelBindingImpl extends SearchViewBinding {

    public EafBrowseSearchViewModelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
