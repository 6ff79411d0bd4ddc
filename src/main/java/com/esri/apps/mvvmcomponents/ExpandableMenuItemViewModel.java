package com.esri.apps.mvvmcomponents;

import com.esri.apps.mvvm.ViewModel;

/**
 * A menu item whose action view, built from a view model, can be expanded and collapsed.
 */
public interface ExpandableMenuItemViewModel<T extends ViewModel> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    T getActionViewModel();

    void setActionViewModel(T actionViewModel);

    void onCollapse();

    boolean isFocusable();

    void setFocusable(boolean focusable);
}
