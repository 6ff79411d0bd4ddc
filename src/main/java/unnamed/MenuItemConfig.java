/*
 * Fluent description of how one toolbar menu item is set up: its id, click listener, enabled and
 * visible flags, icon and show-as-action mode. Each setter returns this for chaining.
 */
package unnamed;

import android.view.MenuItem;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;

public class MenuItemConfig {

	private int mId;
	private MenuItem.OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * Items start out enabled and visible unless turned off.
	 */
	private boolean mEnabled = true;
	private boolean mVisible = true;
	@DrawableRes
	private Integer mIcon;
	/**
	 * Defaults to showing in the toolbar when there is room; the annotations limit values to the
	 * range from never to always.
	 */
	private int mActionEnum = MenuItem.SHOW_AS_ACTION_IF_ROOM;

	public MenuItemConfig setId(int id) {
		mId = id;
		return this;
	}

	public int getId() {
		return mId;
	}

	public MenuItemConfig setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
		return this;
	}

	public MenuItem.OnMenuItemClickListener getOnMenuItemClickListener() {
		return mOnMenuItemClickListener;
	}

	public MenuItemConfig setEnabled(boolean enabled) {
		mEnabled = enabled;
		return this;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public MenuItemConfig setVisible(boolean visible) {
		mVisible = visible;
		return this;
	}

	public boolean isVisible() {
		return mVisible;
	}

	@DrawableRes
	public Integer getIcon() {
		return mIcon;
	}

	public MenuItemConfig setActionEnum(@IntRange(from = MenuItem.SHOW_AS_ACTION_NEVER, to = MenuItem.SHOW_AS_ACTION_ALWAYS) int actionEnum) {
		mActionEnum = actionEnum;
		return this;
	}

	@IntRange(from = MenuItem.SHOW_AS_ACTION_NEVER, to = MenuItem.SHOW_AS_ACTION_ALWAYS)
	public int getActionEnum() {
		return mActionEnum;
	}
}
