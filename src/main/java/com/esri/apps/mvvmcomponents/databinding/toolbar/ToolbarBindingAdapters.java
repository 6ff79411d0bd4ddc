/*
 * Binding adapters that drive an AppCompat Toolbar from view model values. The menu adapter keeps
 * one list-change callback per toolbar, stored with ListenerUtil under a view id, and every list
 * event calls populateMenu, which either refreshes the existing items in place or clears and
 * rebuilds the menu. Rebuilt items are linked back to their view models, so clicks, expansion and
 * later refreshes reach the right view model.
 */
package com.esri.apps.mvvmcomponents.databinding.toolbar;

import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableList;
import androidx.databinding.adapters.ListenerUtil;

import com.esri.apps.mvvmcomponents.ExpandableMenuItemViewModel;
import com.esri.apps.mvvmcomponents.MenuItemViewModel;
import com.esri.apps.mvvmcomponents.MenuUtils;
import com.esri.apps.mvvmcomponents.R;
import com.esri.apps.mvvmcomponents.ToolbarConfigurer;
import com.esri.apps.mvvmcomponents.databinding.SimpleObservableListOnListChangedCallback;

/**
 * Binds a toolbar's navigation icon and click, its menu items and a configurer.
 */
public class ToolbarBindingAdapters {

    /**
     * Holds only static adapters, so no instance is made.
     */
    private ToolbarBindingAdapters() {
    }

    /**
     * An id of 0 removes the navigation icon.
     */
    @BindingAdapter("toolbarNavigationIcon")
    public static void bindDrawableIdToToolbarNavigationIcon(Toolbar toolbar, @DrawableRes int drawableId) {
        if (drawableId == 0) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(drawableId);
        }
    }

    @BindingAdapter("toolbarNavigationClick")
    public static void bindToolbarNavigationClickListener(Toolbar toolbar, final Runnable runnable) {
        // A null runnable clears the navigation click listener.
        toolbar.setNavigationOnClickListener(runnable == null ? null : v -> runnable.run());
    }

    /**
     * The menu is rebuilt from the items now and whenever the list changes. An item with id 0 is
     * added by its title; any other is inflated from its menu resource.
     */
    @BindingAdapter("toolbarMenuItems")
    public static void bindToolbarMenuItems(final Toolbar toolbar, final ObservableList<MenuItemViewModel> menuItems) {
        // The menu reflects the list at once, before any change event arrives; a null list clears
        // it.
        populateMenu(toolbar, menuItems);
        // The callback of an earlier bind is removed from its list, so only this bind's callback stays.
        Pair<ObservableList<MenuItemViewModel>, SimpleObservableListOnListChangedCallback<ObservableList<MenuItemViewModel>>> oldCallback =
                ListenerUtil.trackListener(toolbar, null, R.id.toolbarMenuItemsCallback);
        if (oldCallback != null) {
            oldCallback.first.removeOnListChangedCallback(oldCallback.second);
        }
        // A null list leaves the toolbar with no callback, so nothing rebuilds the menu later.
        if (menuItems != null) {
            // Every kind of change goes through populateMenu, which decides whether the current
            // items can simply be refreshed.
            SimpleObservableListOnListChangedCallback<ObservableList<MenuItemViewModel>> callback = new SimpleObservableListOnListChangedCallback<ObservableList<MenuItemViewModel>>() {
                @Override
                public void onChanged(ObservableList<MenuItemViewModel> sender) {
                    populateMenu(toolbar, sender);
                }

                @Override
                public void onItemRangeChanged(ObservableList<MenuItemViewModel> sender, int positionStart, int itemCount) {
                    populateMenu(toolbar, sender);
                }

                @Override
                public void onItemRangeInserted(ObservableList<MenuItemViewModel> sender, int positionStart, int itemCount) {
                    populateMenu(toolbar, sender);
                }

                @Override
                public void onItemRangeMoved(ObservableList<MenuItemViewModel> sender, int fromPosition, int toPosition, int itemCount) {
                    populateMenu(toolbar, sender);
                }

                @Override
                public void onItemRangeRemoved(ObservableList<MenuItemViewModel> sender, int positionStart, int itemCount) {
                    populateMenu(toolbar, sender);
                }
            };
            menuItems.addOnListChangedCallback(callback);
            // Stored under the same id so the next bind on this toolbar can find and remove it.
            ListenerUtil.trackListener(toolbar, new Pair<>(menuItems, callback), R.id.toolbarMenuItemsCallback);
        }
    }

    @BindingAdapter("toolbarConfigurer")
    public static void bindToolbarConfigurer(Toolbar toolbar, ToolbarConfigurer configurer) {
        if (configurer != null) {
            // Runs on every bind that passes a configurer; a null configurer does nothing.
            configurer.configure(toolbar);
        }
    }

    private static void populateMenu(Toolbar toolbar, ObservableList<MenuItemViewModel> menuItems) {
        Menu menu = toolbar.getMenu();
        if (menuItems != null && holdsItems(menu, menuItems)) {
            // The same items are only updated, so an expanded action view stays open.
            for (MenuItemViewModel viewModel : menuItems) {
                MenuUtils.updateMenuItemVisibility(viewModel, menu);
                MenuUtils.updateMenuItemIcon(viewModel, menu);
                MenuUtils.updateMenuItemEnabled(viewModel, menu);
            }
            return;
        }
        // Reached when the list is null or differs from the menu's items, for example in count or
        // order.
        menu.clear();
        if (menuItems == null) {
            return;
        }
        for (final MenuItemViewModel viewModel : menuItems) {
            MenuItem item;
            if (viewModel.getItemId() == 0) {
                item = menu.add(viewModel.getTitle());
            } else {
                // The whole menu resource is inflated into the menu, and then only the item with
                // the view model's id is taken.
                toolbar.inflateMenu(viewModel.getMenuId());
                item = menu.findItem(viewModel.getItemId());
            }
            // An id not found in the inflated resource is skipped, and that view model gets no
            // menu item.
            if (item == null) {
                continue;
            }
            // Storing the item is what lets holdsItems recognize the same items on the next
            // change.
            viewModel.setMenuItem(item);
            MenuUtils.updateMenuItemVisibility(viewModel, item);
            MenuUtils.updateMenuItemIcon(viewModel, item);
            MenuUtils.updateMenuItemActionView(viewModel, item);
            MenuUtils.updateMenuItemEnabled(viewModel, item);
            if (viewModel instanceof ExpandableMenuItemViewModel) {
                item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem menuItem) {
                        // Sets expanded only when it is not already set, so an expansion started
                        // from the view model is not set twice; returning true lets the action
                        // view expand.
                        if (!((ExpandableMenuItemViewModel<?>) viewModel).isExpanded()) {
                            ((ExpandableMenuItemViewModel<?>) viewModel).setExpanded(true);
                        }
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                        ((ExpandableMenuItemViewModel<?>) viewModel).setExpanded(false);
                        ((ExpandableMenuItemViewModel<?>) viewModel).onCollapse();
                        // Returning true lets the action view collapse after the view model has
                        // been told.
                        return true;
                    }
                });
            }
            // A click calls the view model, and returning true marks the click handled.
            item.setOnMenuItemClickListener(menuItem -> {
                viewModel.invoke();
                return true;
            });
        }
    }

    private static boolean holdsItems(Menu menu, ObservableList<MenuItemViewModel> menuItems) {
        // Example: a menu with 2 items against a list of 3 fails here and forces a rebuild; equal
        // counts still need each position to hold the very MenuItem stored in its view model.
        if (menu.size() != menuItems.size()) {
            return false;
        }
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).getMenuItem() != menu.getItem(i)) {
                return false;
            }
        }
        return true;
    }
}
