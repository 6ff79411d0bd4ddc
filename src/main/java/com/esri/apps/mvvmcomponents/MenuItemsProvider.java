package com.esri.apps.mvvmcomponents;

import java.util.List;

/**
 * Supplies the items of a menu each time it is shown.
 */
public interface MenuItemsProvider {
    List<MenuItemViewModel> getMenuItems();
}
