/*
 * Static data-binding adapters that attach popup menus built from MenuItemViewModel lists to
 * views, tint a TextView's start drawable, and switch a view between raised and flat as a list
 * scrolls. Both popup adapters set a click listener that builds a new PopupMenu through
 * createPopupMenu on every click. The listener registers a PopupMenuConfigChangeListener with the
 * bus while the menu is open and unregisters it on dismiss. createPopupMenu maps item ids to view
 * models so that a selected item calls back into the model that supplied it.
 */
package com.esri.apps.mvvmcomponents.databinding;

import android.annotation.TargetApi;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.ViewCompat;
import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.apps.legacy.PopupMenuConfigChangeListener;
import com.esri.apps.mvvmcomponents.MenuItemViewModel;
import com.esri.apps.mvvmcomponents.MenuItemsProvider;
import com.esri.apps.mvvmcomponents.MenuUtils;
import com.esri.apps.mvvmcomponents.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static data-binding adapters for popup menus, tinted start drawables and
 * scroll-driven elevation. The private constructor keeps the class from being instantiated.
 */
public class BindingAdapters {

    private BindingAdapters() {
        // prevent instantiation
    }

    /**
     * All three attributes are optional, so a missing gravity or style arrives as null and is
     * replaced below by NO_GRAVITY or 0.
     */
    @BindingAdapter(value = {
            "bind:popupMenu",
            "bind:popupMenuGravity",
            "popupMenuStyle"
    }, requireAll = false)
    public static void bindPopupMenu(final View view, final ObservableList<MenuItemViewModel> menuItems, final Integer gravity, final Integer menuStyleId) {
        // A null or empty list returns before any listener is set, so the view keeps its current
        // click listener; the list's contents are read again on each click.
        if (menuItems == null || menuItems.isEmpty()) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is rebuilt on every click, so changes to the observable list after
                // binding appear the next time the menu opens.
                final PopupMenu menu = createPopupMenu(
                        view,
                        menuItems,
                        gravity == null ? Gravity.NO_GRAVITY : gravity,
                        R.attr.popupMenuStyle,
                        menuStyleId == null ? 0 : menuStyleId
                );
                if (gravity != null) {
                    menu.setGravity(gravity);
                }

                // Each opened menu gets its own listener, registered before show() and released
                // only by the dismiss callback.
                final PopupMenuConfigChangeListener popupMenuConfigChangeListener = new PopupMenuConfigChangeListener(menu);
                popupMenuConfigChangeListener.registerWithBus();
                menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        popupMenuConfigChangeListener.unregisterFromBus();
                    }
                });
                menu.show();
            }


        });
    }

    @BindingAdapter("bind:popupMenuOnClick")
    public static void bindPopupMenuOnClick(final View view, final MenuItemsProvider menuItemProvider) {
        if (view == null || menuItemProvider == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMenuItems() is called on each click, so the provider may return a different
                // list each time.
                final PopupMenu menu = createPopupMenu(
                        view,
                        menuItemProvider.getMenuItems()
                );
                final PopupMenuConfigChangeListener popupMenuConfigChangeListener = new PopupMenuConfigChangeListener(menu);
                popupMenuConfigChangeListener.registerWithBus();
                menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        popupMenuConfigChangeListener.unregisterFromBus();
                    }
                });
                menu.show();
            }
        });
    }

    @NonNull
    private static PopupMenu createPopupMenu(View view, List<MenuItemViewModel> items) {
        return createPopupMenu(view, items, Gravity.NO_GRAVITY, R.attr.popupMenuStyle, 0);
    }

    /**
     * Adds items in list order. A model whose item id is 0 becomes one titled entry with its own
     * click listener. Any other model inflates the menu resource from getMenuId() into the same
     * menu and is recorded under its item id. For example, [share with id 0, edit with id
     * R.id.edit] adds a Share entry, then inflates the edit resource and maps R.id.edit to the
     * edit model.
     */
    private static PopupMenu createPopupMenu(final View view, final List<MenuItemViewModel> menuItems, int gravity, int attrId, int menuStyleId) {
        PopupMenu menu = new PopupMenu(view.getContext(), view, gravity, attrId, menuStyleId);

        // If two models share an item id, the later one replaces the earlier in the map and
        // receives every click for that id.
        Map<Integer, MenuItemViewModel> itemMap = new HashMap<>(menuItems.size());
        for (final MenuItemViewModel m : menuItems) {
            if (m.getItemId() == 0) {
                final MenuItem item = menu.getMenu().add(m.getTitle());
                MenuUtils.updateMenuItemVisibility(m, item);
                MenuUtils.updateMenuItemIcon(m, item);
                MenuUtils.updateMenuItemActionView(m, item);
                MenuUtils.updateMenuItemEnabled(m, item);
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        m.invoke();
                        // Returning false leaves the click unconsumed, so the menu-level listener
                        // still runs; it finds nothing, because id 0 is never put in the map.
                        return false;
                    }
                });
            } else {
                menu.inflate(m.getMenuId());
                // These MenuUtils calls receive the whole menu rather than one item, because the
                // model's item comes from the inflated resource.
                MenuUtils.updateMenuItemVisibility(m, menu.getMenu());
                MenuUtils.updateMenuItemIcon(m, menu.getMenu());
                MenuUtils.updateMenuItemActionView(m, menu.getMenu());
                MenuUtils.updateMenuItemEnabled(m, menu.getMenu());
                itemMap.put(m.getItemId(), m);
            }
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Ids of inflated items are looked up and invoked, which consumes the click; any
                // id not in the map returns false.
                MenuItemViewModel m = itemMap.get(item.getItemId());
                if (m != null) {
                    m.invoke();
                    return true;
                } else {
                    return false;
                }
            }
        });
        return menu;
    }

    @BindingAdapter({"bind:drawableStart", "bind:drawableStartColor"})
    public static void bindDrawableStart(TextView view, Drawable drawable, @ColorInt int color) {
        // SRC_ATOP keeps the drawable's alpha shape and paints it in the bound color; the filter
        // is set on the drawable object that was passed in.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // The start slot follows layout direction. The other three slots are cleared, and the
        // bounds come from the drawable's intrinsic size.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * When the list is scrolled away from its top, the bound view takes the given elevation and
     * the divider is hidden. At the top, the elevation drops to 0 and the divider shows again, so
     * only one separator is visible at a time. Nothing changes until a scroll callback arrives.
     */
    @BindingAdapter({"bind:recyclerViewScrollPosition", "bind:elevation", "bind:divider"})
    public static void bindElevationToRecyclerViewScrollPosition(final View view, final RecyclerView recyclerView, final float elevation, final View divider) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @TargetApi(21)
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is true while content can still scroll up, meaning the
                // list is not at its top.
                if (recyclerView.canScrollVertically(-1)) {
                    ViewCompat.setElevation(view, elevation);
                    divider.setVisibility(View.GONE);
                } else {
                    ViewCompat.setElevation(view, 0);
                    divider.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Applies the same top-of-content rule to a ScrollView, using its ViewTreeObserver's
     * scroll-changed callback.
     */
    @BindingAdapter({"bind:scrollViewScrollPosition", "bind:elevation", "bind:divider"})
    public static void bindElevationToScrollViewScrollPosition(final View view, final ScrollView scrollView, final float elevation, final View divider) {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @TargetApi(21)
            @Override
            public void onScrollChanged() {
                if (scrollView.canScrollVertically(-1)) {
                    ViewCompat.setElevation(view, elevation);
                    divider.setVisibility(View.GONE);
                } else {
                    ViewCompat.setElevation(view, 0);
                    divider.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
