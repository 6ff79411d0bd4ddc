/*
 * Base for map tools shown as toolbar items. It tracks an Inactive, Active or Unavailable status
 * that is published to data binding. It also builds the menu config that wires each of the tool's
 * menu item ids to the tool as click listener. Subclasses extend activate and deactivate, which do
 * not change an Unavailable status.
 */
package unnamed;

import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.IntRange;
import androidx.databinding.Bindable;

import com.esri.apps.mvvm.BaseObservable;

public abstract class MapToolBase extends BaseObservable implements MenuItem.OnMenuItemClickListener {

    public enum MapToolStatus {
        Inactive,
        Active,
        Unavailable
    };

    private MapToolStatus mStatus = MapToolStatus.Inactive;

    protected MapViewController mMapViewController;
    protected int mMenuResourceId;
    protected int[] mMenuItemIds;
    /**
     * Passed to each menu item config as its action. The setter's annotation limits it to 0
     * through 2, and it is 1 by default.
     */
    protected int mAction = 1;

    protected MapToolBase(int menuResourceId, int[] menuItemIds) {
        mMenuResourceId = menuResourceId;
        mMenuItemIds = menuItemIds;
    }

    public void setMapViewController(MapViewController mapViewController) {
        this.mMapViewController = mapViewController;
    }

    @Bindable
    public MapToolStatus getStatus() {
        return mStatus;
    }

    protected void setStatus(MapToolStatus newStatus) {
        MapToolStatus oldStatus = mStatus;

        mStatus = newStatus;

        // Passes both old and new values so that observers bound to the status property receive
        // the change.
        notifyPropertyChanged(oldStatus, newStatus, BindingIds.status);
    }

    public int getAction() {
        return mAction;
    }

    public void setAction(@IntRange(from = 0, to = 2) int action) {
        mAction = action;
    }

    public abstract void updateAvailability(MapItem mapItem);

    public boolean activate() {
        // Returns false without changing status. GpsMapTool checks this result before doing its
        // own work.
        if (mStatus == MapToolStatus.Unavailable) {
            Log.w(getClass().getSimpleName(), "The map tool is unavailable and therefore cannot be activated");
            return false;
        }

        MapToolStatus newStatus = MapToolStatus.Active;

        setStatus(newStatus);

        return true;
    }

    public void deactivate() {
        // Only the status is left alone here; an override's own steps still run after this
        // returns.
        if (mStatus == MapToolStatus.Unavailable) {
            return;
        }

        // Default inactive
        MapToolStatus newStatus = MapToolStatus.Inactive;

        setStatus(newStatus);
    }

    public void onAddedToToolbar() {

    }

    public MenuConfig getToolbarMenuItemsConfig() {
        // A resource id below 1 means the tool has no menu, so null is returned.
        if (mMenuResourceId < 1) {
            return null;
        }

        MenuConfig menuConfig = new MenuConfig();
        menuConfig.setMenuResourceId(mMenuResourceId);

        if (mMenuItemIds != null) {
            for (int menuItemId : mMenuItemIds) {
                MenuItemConfig menuItemConfig = new MenuItemConfig()
                        .setId(menuItemId)
                        .setOnMenuItemClickListener(this)
                        .setActionEnum(mAction);

                menuConfig.addMenuItemConfig(menuItemConfig);

                // Unavailable tools still get item configs, but disabled and hidden.
                if (mStatus == MapToolStatus.Unavailable) {
                    menuItemConfig.setEnabled(false);
                    menuItemConfig.setVisible(false);
                }
            }
        }

        return menuConfig;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // By default the click is reported as not handled.
        return false;
    }
}
