/*
 * Holds the observable state of one menu item: the menu and item resource ids used to find the
 * platform item, an action, and a title, icon, enabled and visible state. Visible, icon and
 * enabled stay null until set. MenuUtils reads null as "copy the value from the platform MenuItem"
 * and non-null as "push this value onto it". Setters pass old and new values to
 * notifyPropertyChanged so bound views and owners such as ToolbarViewModel can react. The platform
 * MenuItem is attached later through setMenuItem.
 */
package com.esri.apps.mvvmcomponents;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.annotation.IdRes;
import androidx.annotation.MenuRes;
import androidx.databinding.Bindable;

import com.esri.apps.mvvm.BaseObservable;

public class MenuItemViewModel extends BaseObservable {
    @MenuRes
    private int mMenuId;
    @IdRes
    private int mItemId;

    /**
     * Run by invoke. It may be null, and then invoke does nothing.
     */
    private Runnable mRunnable;

    private String mTitle;
    private Drawable mIcon;
    /**
     * Boxed so that null can mean no value yet. Once setEnabled has run, it cannot become null
     * again.
     */
    private Boolean mEnabled;

    private Boolean mVisible;
    /**
     * Protected so subclasses such as SearchMenuItemViewModel can expand or collapse the item's
     * action view. It is null until setMenuItem is called.
     */
    protected MenuItem mMenuItem;

    public MenuItemViewModel(@MenuRes int menuId, @IdRes int itemId, Runnable runnable) {
        mMenuId = menuId;
        mItemId = itemId;
        mRunnable = runnable;
    }

    /**
     * Leaves both resource ids at 0, so the title is this item's only identity.
     */
    public MenuItemViewModel(String title, Runnable runnable) {
        this(0, 0, runnable);
        mTitle = title;
    }

    @MenuRes
    public int getMenuId() {
        return mMenuId;
    }

    @IdRes
    public int getItemId() {
        return mItemId;
    }

    public Runnable getRunnable() {
        return mRunnable;
    }

    @Bindable
    public Boolean getVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        Boolean oldValue = mVisible;
        mVisible = visible;
        notifyPropertyChanged(oldValue, mVisible, BR.visible);
    }

    public String getTitle() {
        return mTitle;
    }

    @Bindable
    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        Drawable oldValue = mIcon;
        mIcon = icon;
        notifyPropertyChanged(oldValue, icon, BR.icon);
    }

    @Bindable
    public Boolean getEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        Boolean oldValue = mEnabled;
        mEnabled = enabled;
        notifyPropertyChanged(oldValue, mEnabled, BR.enabled);
    }

    /**
     * Runs the action on the caller's thread. With no action given, this is a no-op.
     */
    public void invoke() {
        if (mRunnable != null) {
            mRunnable.run();
        }
    }

    public MenuItem getMenuItem() {
        return mMenuItem;
    }

    public void setMenuItem(MenuItem menuItem) {
        mMenuItem = menuItem;
    }
}
