/*
 * Imports a shared markup layer carried by an incoming intent. handleIntent parses the intent into
 * importData, and a later hasPendingRedirect call runs the import from that stored data, so the
 * two must come in that order. Signed-out or guest users get an alert instead of the import.
 * Others name the layer in a dialog, after which it is appended to the open map's markup
 * collection, or to the one in shared preferences, and saved. The map then recenters on the markup
 * when it lies in the visible extent; otherwise a message says it is outside.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.esri.apps.authentication.account.Account;
import com.esri.apps.authentication.account.AccountManager;
import com.esri.apps.legacy.CurrentActivityProvider;
import com.esri.apps.legacy.function.Consumer;
import com.esri.apps.legacy.utils.UiUtils;
import com.esri.apps.viewcontrollers.ViewController;
import com.esri.apps.viewcontrollers.navigation.NavigationViewController;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.explorer.R;

/**
 * Handles ArcGIS markup files sent to the application via intents from other applications.
 */
public class MarkupImportHandler implements RedirectIntentHandler {
  
  /** The Android logger tag. */
  private static final String TAG = "rg";
  /** The navigation controller to use for the parent controllers. */
  private final NavigationViewController navigationController;
  /** The current activity provider to use. */
  private final CurrentActivityProvider activityProvider;
  /** The data of the markup import. */
  private MarkupShareData importData;
  
  /**
   * Instantiates a new markup import handler.
   *
   * @param navigationController the navigation controller to use for the parent controllers (used 
   *        to find the map controller).
   * @param activityProvider the current activity provider to use.
   */
  public MarkupImportHandler(NavigationViewController navigationController, 
                             com.esri.apps.legacy.CurrentActivityProvider activityProvider) {
    this.navigationController = navigationController;
    this.activityProvider = activityProvider;
  }
  
  @Override
  public boolean isAvailableOnDevice() {
    return false;
  }
  
  @Override
  public boolean handleIntent(@NonNull Intent intent) {
    // Returns true only when the parsed data holds a markup layer, so an intent without one is not
    // claimed.
    importData = MarkupShareData.fromIntent(activityProvider.getCurrentActivity(), intent);
    return hasImportData();
  }
  
  @Override
  public boolean hasPendingRedirect() {
    // The import runs here as a side effect; true is returned whether or not there was data to
    // import.
    importMarkup();
    return true;
  }
  
  @Override
  public boolean requiresBrowser() {
    return false;
  }
  
  @Override
  public boolean requiresPermissions() {
    return true;
  }
  
  private boolean hasImportData() {
    // Both checks are needed because the parsed data can exist without a markup layer.
    return importData != null && importData.getMarkupLayer() != null;
  }
  
  private void importMarkup() {
    if (!hasImportData()) {
      return;
    }
    
    Account activeAccount = AccountManager.getInstance().getActiveAccount();

    // A null account and a guest account are treated alike, since importing needs a signed-in
    // user.
    if (activeAccount == null || activeAccount.isGuest()) {
      showAlert(activityProvider.getCurrentActivity().getString(R.string.explorer_import_markup_not_signed_in_title),
              activityProvider.getCurrentActivity().getString(R.string.explorer_import_markup_not_signed_in_message));
    } else {
      // The dialog is prefilled with the layer's current name, and the callback receives the text
      // the user confirms.
      TextInputDialog.showTextInputDialog(activityProvider.getCurrentActivity(), 
          R.string.eaf_markup_import_title, 
          R.string.eaf_markup_import_message, 
          R.string.eaf_import, 
          R.string.eaf_cancel, 
          importData.getMarkupLayer().getName(), 
          R.string.eaf_markup_import_layer_name_hint, 
          new Consumer() {
            @Override
            public void accept(Object value) {
              importMarkupLayer((String) value);
            }
            
            public void importMarkupLayer(String name) {
              // The name is set before the layer is added and saved, so the stored copy carries
              // the user's chosen name.
              importData.getMarkupLayer().setName(name);
              Activity activity = activityProvider.getCurrentActivity();
              ExplorerMapFragment map = findMapViewController();
              MarkupLayerCollection markupLayers = null;
              
              // An open map supplies its live collection; without one, the collection saved in
              // shared preferences is loaded and updated instead.
              if (map != null) {
                markupLayers = map.loadMapSource().getMarkupLayerCollection();
              } else {
                markupLayers = MarkupLayerCollection.loadFromSharedPreferences(activity);
              }
              
              // If no collection could be loaded, the layer is not saved, but the extent check and
              // message below still run.
              if (markupLayers != null) {
                markupLayers.getLayers().add(importData.getMarkupLayer());
                markupLayers.saveToSharedPreferences(activity);
              }
              
              Geometry geometry = null;
              Point center = importData.getCenter();
              
              // With no open map there is nothing to recenter, so the outside-extent message is
              // shown in that case too.
              if (map == null || 
                      !GeometryUtils.containsGeometry(map.getViewport().getVisibleExtent(), center)) {
                TextInputDialog.showMessageDialog(activityProvider.getCurrentActivity(), 
                    R.string.eaf_markup_import_file_outside_extent_title, 
                    R.string.eaf_markup_import_file_outside_extent_message);
              } else {
                // The center is projected into the map's spatial reference before use; the
                // instanceof check skips recentering when the result is not a Point, including
                // null.
                geometry = GeometryUtils.projectSafely(importData.getCenter(), 
                    map.getSpatialReference());
                
                if (geometry instanceof Point) {
                  map.getViewport().setViewpointCenter2((Point) geometry, 
                      importData.getScale(), true);
                }
              }
            }
          });
    }
  }
  
  private void showAlert(final String title, final String message) {
    // Posted to the UI thread because dialogs must be built there. The activity is read inside run
    // so that the one current at display time is used.
    UiUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Activity activity = activityProvider.getCurrentActivity();
        
        if (activity == null) {
          Log.w(TAG, "Cannot show alert dialog without an activity");
          return;
        }
        
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message). 
            setPositiveButton(R.string.eaf_ok, null).show();
      }
    });
  }
  
  private ExplorerMapFragment findMapViewController() {
    // Scans the navigation stack from index 0 and returns the first ExplorerMapFragment found, or
    // null when none is present.
    for (int i = 0; i < navigationController.size(); i++) {
      ViewController parentController = navigationController.getViewController(i);
      
      if (parentController instanceof ExplorerMapFragment) {
        return (ExplorerMapFragment) parentController;
      }
    }
    
    return null;
  }
}
