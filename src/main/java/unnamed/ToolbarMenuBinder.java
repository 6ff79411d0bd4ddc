package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

/**
 * Binds menu resources and per-item settings to a toolbar.
 */
public class ToolbarMenuBinder {

	/**
	 * Replaces the current menu (if any) in order to bind a new one
	 * @param toolbar	The toolbar to which the menu(s) will be bound
	 * @param config	The menu configuration(s)
	 */
	public void applyMenu(@NonNull Toolbar toolbar, @NonNull List<MenuConfig> config) {
		Menu menu = toolbar.getMenu();
		// Clear the former config(s) before doing anything else.
		for (MenuConfig mc : config) {
			// Only items whose ids are configured are removed. This stops re-inflation from
			// duplicating them, while other menu items stay.
			List<MenuItemConfig> uiCfgCollection = mc.getMenuItemConfigs();
			if (uiCfgCollection != null) {
				for (MenuItemConfig item : uiCfgCollection) {
					menu.removeItem(item.getId());
				}
			}
		}
		// Apply the new config(s).
		for (MenuConfig mc : config) {
			toolbar.inflateMenu(mc.getMenuResourceId());
			List<MenuItemConfig> uiCfgCollection = mc.getMenuItemConfigs();
			if (uiCfgCollection != null) {
				for (MenuItemConfig item : uiCfgCollection) {
					// Items whose id is not in the menu after inflation are skipped.
					applyMenuItem(menu.findItem(item.getId()), item);
				}
			}

		}
		toolbar.invalidate();
	}

	private void applyMenuItem(MenuItem item, MenuItemConfig config) {
		if (item != null) {
			item.setOnMenuItemClickListener(config.getOnMenuItemClickListener());
			item.setEnabled(config.isEnabled());
			item.setVisible(config.isVisible());
			item.setShowAsAction(config.getActionEnum());
			Integer iconId = config.getIcon();
			if (iconId != null) item.setIcon(iconId.intValue());
		}
	}
}
