/*
 * Keeps a MenuItemViewModel and its platform MenuItem in step, one property at a time. Each
 * overload that takes a Menu looks up the item by the view model's item id and delegates to the
 * overload that takes a MenuItem. For visibility, icon and enabled state, a null value in the view
 * model is first filled from the platform item, so the menu resource's declared state seeds the
 * view model. After that the view model wins and its value is pushed onto the item. A missing item
 * makes every method return without changes.
 */
package com.esri.apps.mvvmcomponents;

import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils;

public class MenuUtils {
    public static void updateMenuItemVisibility(@NonNull MenuItemViewModel viewModel, @NonNull Menu menu) {
        // Menu.findItem returns null when the menu has no item with this id, and the MenuItem
        // overload then returns early.
        updateMenuItemVisibility(viewModel, menu.findItem(viewModel.getItemId()));
    }

    public static void updateMenuItemIcon(@NonNull MenuItemViewModel viewModel, @NonNull Menu menu) {
        updateMenuItemIcon(viewModel, menu.findItem(viewModel.getItemId()));
    }

    public static void updateMenuItemActionView(@NonNull MenuItemViewModel viewModel, @NonNull Menu menu) {
        updateMenuItemActionView(viewModel, menu.findItem(viewModel.getItemId()));
    }

    public static void updateMenuItemEnabled(MenuItemViewModel viewModel, @NonNull Menu menu) {
        updateMenuItemEnabled(viewModel, menu.findItem(viewModel.getItemId()));
    }

    public static void updateMenuItemVisibility(@NonNull MenuItemViewModel viewModel, @NonNull MenuItem menuItem) {
        // Guards even though the parameter is marked @NonNull, because the Menu overloads can pass
        // a null lookup result.
        if (menuItem == null) return;
        // Example: a view model that was never given a visibility reads the item's declared
        // visibility, say false, and stores it. After a later setVisible(true), the next call
        // pushes true onto the item.
        if (viewModel.getVisible() == null) {
            viewModel.setVisible(menuItem.isVisible());
        } else {
            menuItem.setVisible(viewModel.getVisible());
        }
    }

    public static void updateMenuItemIcon(@NonNull MenuItemViewModel viewModel, @NonNull MenuItem menuItem) {
        if (menuItem == null) return;
        if (viewModel.getIcon() == null) {
            viewModel.setIcon(menuItem.getIcon());
        } else {
            menuItem.setIcon(viewModel.getIcon());
        }
    }

    public static void updateMenuItemActionView(@NonNull MenuItemViewModel viewModel, @NonNull MenuItem menuItem) {
        if (menuItem == null) return;
        // Only expandable view models carry an action view. Its layout resource is set as the
        // item's action view and bound to the view model.
        if (viewModel instanceof ExpandableMenuItemViewModel) {
            ViewModel actionViewModel = ((ExpandableMenuItemViewModel) viewModel).getActionViewModel();
            if (actionViewModel != null) {
                // setActionView with a layout id inflates that layout. getActionView then returns
                // the inflated view, which is bound to the action view model.
                menuItem.setActionView(actionViewModel.getLayoutResId());
                DataBindingUtils.bindViewModel(menuItem.getActionView(), actionViewModel);
            }
        }
    }

    public static void updateMenuItemEnabled(MenuItemViewModel viewModel, @NonNull MenuItem menuItem) {
        if (menuItem == null) return;
        if (viewModel.getEnabled() == null) {
            viewModel.setEnabled(menuItem.isEnabled());
        } else {
            menuItem.setEnabled(viewModel.getEnabled());
        }
    }
}
