/*
 * Binding adapters that connect a DrawerLayout and a NavigationView to view models. They install a
 * drawer toggle through the toolbar view model, add a header built from a view model, and inflate
 * the navigation menu from menu item view models. They also bind the drawer's open state both
 * ways. The state is read from and opened on the start-side drawer. Change notifications come from
 * a DrawerListener that wraps any user listener and calls the InverseBindingListener on open and
 * close.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.InverseBindingMethod;
import androidx.databinding.InverseBindingMethods;
import androidx.databinding.ObservableList;
import androidx.databinding.adapters.ListenerUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import com.esri.appframework.R;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.MenuItemViewModel;
import com.esri.apps.mvvmcomponents.MenuUtils;
import com.esri.apps.mvvmcomponents.ToolbarConfigurer;
import com.esri.apps.mvvmcomponents.ToolbarViewModel;
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.Map;

@InverseBindingMethods({
    @InverseBindingMethod(type = DrawerLayout.class, attribute = "drawerOpen", method = "isDrawerOpen")
})
public class DrawerBindingAdapters {

  @BindingAdapter("bind:createDrawerToggle")
  public static void setCreateDrawerToggle(final DrawerLayout drawerLayout, final ToolbarViewModel toolbar) {
    if (toolbar != null) {
      // Nothing is built yet; the toggle is created only when the toolbar view model calls
      // configure with the actual Toolbar widget. A null toolbar leaves the drawer without a
      // toggle.
      toolbar.setConfigurer(new ToolbarConfigurer() {
        @Override
        public void configure(Toolbar widget) {
          // The drawer's context is cast to Activity, so the DrawerLayout must be inflated with an
          // Activity context or a ClassCastException is thrown.
          ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
              (Activity) drawerLayout.getContext(),
              drawerLayout,
              widget,
              R.string.eaf_open,
              R.string.eaf_close
          );
          // syncState aligns the toggle's indicator with the drawer's current open or closed
          // state.
          toggle.syncState();

          // default to menu icon
          widget.setNavigationIcon(R.drawable.eaf_menu_white_24dp);
        }
      });
    }
  }

  @BindingAdapter("bind:createHeaderView")
  public static void setCreateHeaderView(NavigationView view, final ViewModel headerViewModel) {
    // A null header model adds nothing and leaves existing headers as they are.
    if (headerViewModel == null) return;
    view.addHeaderView(DataBindingUtils.createView(view.getContext(), view, headerViewModel));
  }

  @BindingAdapter("bind:navigationMenuItems")
  public static void setNavigationMenuItems(NavigationView view, ObservableList<MenuItemViewModel> menuItemViewModels) {
    // The menu is cleared before the null check, so a null list leaves the drawer with an empty
    // menu.
    view.getMenu().clear();
    if (menuItemViewModels == null) return;

    final Map<Integer, MenuItemViewModel> itemMap = new HashMap<>(menuItemViewModels.size());

    for (MenuItemViewModel vm : menuItemViewModels) {
      // Each model's menu resource is inflated into the same menu, adding items in list order;
      // that model then sets their visibility, icon and action view.
      view.inflateMenu(vm.getMenuId());
      MenuUtils.updateMenuItemVisibility(vm, view.getMenu());
      MenuUtils.updateMenuItemIcon(vm, view.getMenu());
      MenuUtils.updateMenuItemActionView(vm, view.getMenu());
      // Item ids are the click lookup keys; if two models share an id, the later one in the list
      // wins.
      itemMap.put(vm.getItemId(), vm);
    }

    view.setNavigationItemSelectedListener(
        new NavigationView.OnNavigationItemSelectedListener() {
          @Override
          public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning false for an id not in the map leaves the selection unhandled.
            MenuItemViewModel vm = itemMap.get(item.getItemId());
            if (vm != null) {
              vm.invoke();
              return true;
            }
            return false;
          }
        }
    );
  }

  @InverseBindingAdapter(attribute = "bind:drawerOpen")
  public static boolean getDrawerOpen(DrawerLayout view) {
    // Checks only the start-side drawer, matching the openDrawer(Gravity.START) call in
    // setDrawerOpen.
    return view.isDrawerOpen(Gravity.START);
  }

  @BindingAdapter("bind:drawerOpen")
  public static void setDrawerOpen(DrawerLayout view, boolean drawerOpen) {
    if (drawerOpen) {
      view.openDrawer(Gravity.START);
    } else {
      // closeDrawers closes every drawer, not just the start one.
      view.closeDrawers();
    }
  }

  @BindingAdapter(
      value = {"bind:onDrawerChanged", "bind:drawerOpenAttrChanged"},
      requireAll = false
  )
  public static void setDrawerChangedListener(DrawerLayout dr, final DrawerLayout.DrawerListener l, final InverseBindingListener open) {
    // Without an inverse listener, the user listener, possibly null, is installed unchanged.
    DrawerLayout.DrawerListener newValue = l;

    if (open != null) {
      newValue = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
          if (l != null) l.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
          if (l != null) l.onDrawerOpened(drawerView);
          // Notifying after the user listener lets two-way binding read the new state through
          // getDrawerOpen. Slides and state changes do not notify.
          open.onChange();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
          if (l != null) l.onDrawerClosed(drawerView);
          open.onChange();
        }

        @Override
        public void onDrawerStateChanged(int newState) {
          if (l != null) l.onDrawerStateChanged(newState);
        }
      };
    }

    // trackListener stores newValue under the onDrawerChanged id on the view and returns the
    // previous one, so rebinding swaps listeners instead of stacking them.
    DrawerLayout.DrawerListener oldValue = ListenerUtil.trackListener(dr, newValue, R.id.onDrawerChanged);
    if (oldValue != null) {
      dr.removeDrawerListener(oldValue);
    }
    if (newValue != null) {
      dr.addDrawerListener(newValue);
    }
  }
}
