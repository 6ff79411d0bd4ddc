/*
 * Builds the bottom toolbar "related" command from clickable items. With exactly one item, the
 * top-level action clicks it directly. With several items, each becomes a sub-command titled from
 * the item, and the top-level action does nothing.
 */
package com.esri.apps.androidpopups

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.legacy.EsriAppContextProvider
import com.esri.apps.mvvmcomponents.ClickableItemViewModel
import com.esri.apps.mvvmcomponents.command.BottomToolbarMenuItemCommandViewModel

class RelatedTableAction(
        items: List<ClickableItemViewModel>,
        resourceProvider: ResourceProvider
) : BottomToolbarMenuItemCommandViewModel(
        menuResId = R.menu.related_table_action_menu,
        menuItemId = R.id.bottom_toolbar_related_table_action,
        title = resourceProvider.getString(R.string.related),
        action = { if (items.size == 1) items[0].onClick() },
        iconDrawableResId = R.drawable.related_record_link_white_24dp,
        iconTintColorResId = R.color.feature_action_color,
        subCommandViewModels = relatedTableSubItems(items)
)

/**
 * Returns null for zero or one item, or when no activity is available; three items give three
 * sub-commands, each forwarding to its own onClick.
 */
private fun relatedTableSubItems(items: List<ClickableItemViewModel>)
        : List<BottomToolbarMenuItemCommandViewModel>? {
    if (items.size > 1) {
        val activity = EsriAppContextProvider.getActivity()
                ?: return null
        // Titles are resolved with the application context taken from the current activity.
        val applicationContext = activity.applicationContext
        return items.map { subItem ->
            BottomToolbarMenuItemCommandViewModel(menuResId = 0, menuItemId = 0,
                    title = subItem.getTitle(applicationContext),
                    action = { subItem.onClick() })
        }
    }
    return null
}
