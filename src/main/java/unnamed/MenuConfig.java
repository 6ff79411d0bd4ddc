/*
 * Fluent holder that pairs a menu resource id with settings for individual items; setters return
 * this so calls can be chained.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuConfig {

	private List<MenuItemConfig> mMenuItemConfigList;
	private int mMenuResourceId;

	public MenuConfig addMenuItemConfig(MenuItemConfig config) {
		if (mMenuItemConfigList == null) {
			mMenuItemConfigList = new ArrayList<>();
		}
		mMenuItemConfigList.add(config);
		return this;
	}

	/**
	 * Null until the first item is added, so callers must check for it; after that, a read-only
	 * view over the live list.
	 */
	public List<MenuItemConfig> getMenuItemConfigs() {
		if (mMenuItemConfigList == null) {
			return null;
		}
		return Collections.unmodifiableList(mMenuItemConfigList);
	}

	public MenuConfig setMenuResourceId(int menuResourceId) {
		mMenuResourceId = menuResourceId;
		return this;
	}

	public int getMenuResourceId() {
		return mMenuResourceId;
	}
}
