/*
 * Callbacks by which browse view models hand user actions on the list and its items to the host;
 * onClickPopupMenu is the only one returning data, the menu items for an item.
 */
package com.esri.apps.browse.viewmodels;

import androidx.annotation.NonNull;

import com.esri.apps.browse.models.data.BrowseItem;
import com.esri.apps.mvvmcomponents.MenuItemViewModel;

import java.util.List;

public interface UserInteractionListener {
  void onRefresh();
  void onSearchQueryChange(@NonNull String query);
  void onClickDownload(@NonNull BrowseItem item, boolean openOnComplete);
  void onClickCancel(@NonNull BrowseItem item);
  List<MenuItemViewModel> onClickPopupMenu(@NonNull BrowseItem item);
  void onSelect(@NonNull BrowseItem item);
}
