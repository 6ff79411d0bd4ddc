/*
 * Runs an interactive measuring mode on the map. Points the user adds are kept in insertion order
 * and drawn as a polyline or, in area mode, as a polygon, and the resulting geometry is handed to
 * a MeasureViewModel shown in a bottom panel. activate defers its setup until the panel settles,
 * then swaps in a measure touch handler, back press delegate and toolbar, saving the previous ones
 * and the visibility of the three floating buttons; deactivate restores them. Additions and
 * deletions go through command objects on an undo stack, and each change redraws the overlay. A
 * location button can add the device's position as a point after permission and location-services
 * checks.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.databinding.Observable;

import com.esri.appframework.BaseActivity;
import com.esri.appframework.R;
import com.esri.apps.analytics.AnalyticsManager;
import com.esri.apps.androidcomponents.ResourceKeyedObservableKeyValueRepository;
import com.esri.apps.androidcore.permission.PermissionsRequester;
import com.esri.apps.androidcore.resources.ResourceProvider;
import com.esri.apps.legacy.BusProvider;
import com.esri.apps.legacy.events.activity.OnActivityResumeEvent;
import com.esri.apps.legacy.function.Supplier;
import com.esri.apps.settings.units.UnitsSettingsRepository;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.MultipartBuilder;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

import kotlin.Unit;

public class MeasureTool extends MapToolBase {

    /**
     * A LinkedHashSet keeps points in the order added, which fixes the path order and decides
     * which point is last, and it drops a point equal to one already present.
     */
    private Set<Point> mMeasurePoints = new LinkedHashSet<>();

    private UndoManager mOperationsStack = new UndoManager();

    /**
     * Kept so deactivate can cancel a location request that is still pending.
     */
    private Future<Location> mLocationFuture;

    private CompositeSymbol mLineSymbol;

    private CompositeSymbol mFillSymbol;

    private boolean mWasMapToolbarShown = false;

    private Toolbar mMeasureToolbar;

    /**
     * True while waiting for the user to return from the location-services settings;
     * onActivityResume reads and clears it.
     */
    private boolean mLocationSettingsRequested;

    private Supplier<Boolean> mPreviousBackPressedDelegate;

    private final PermissionsRequester mPermissionsRequester;
    private ResourceProvider mResourceProvider;
    private ResourceKeyedObservableKeyValueRepository mResourceKeyedObservableKeyValueRepository;
    private UnitsSettingsRepository mUnitsSettingsRepository;

    private MeasureViewModel mMeasureToolViewModel;

    /**
     * Set only when the touch dispatcher creates its listener, and read by redrawMeasurement,
     * deactivate and startLocationRequest.
     */
    private MapView mMapView;
    private GraphicsOverlay mGraphicsOverlay;
    /**
     * Saved in activate and reinstated in deactivate, like mPreviousBackPressedDelegate.
     */
    private MapTouchDispatcher mPreviousTouchListener;

    private final SimpleMarkerSymbol mVertexSymbol;
    private final SimpleMarkerSymbol mEndVertexSymbol;

    /**
     * Visibility of the floating buttons when the tool started; deactivate shows again only those
     * that were shown then.
     */
    private boolean wasPrimaryFabShown;
    private boolean wasSecondaryFabShown;
    private boolean wasGpsFabShown;

    public MeasureTool(@NonNull PermissionsRequester permissionsRequester,
                       ResourceProvider resourceProvider,
                       ResourceKeyedObservableKeyValueRepository resourceKeyedObservableKeyValueRepository,
                       UnitsSettingsRepository unitsSettingsRepository) {
        super(R.menu.eaf_map_view_measure_menu, new int[] {R.id.eaf_map_view_measure_menu_item});
        mAction = 0;

        mPermissionsRequester = permissionsRequester;
        mResourceProvider = resourceProvider;
        mResourceKeyedObservableKeyValueRepository = resourceKeyedObservableKeyValueRepository;
        mUnitsSettingsRepository = unitsSettingsRepository;

        // initialize the symbol used to draw the measure graphics
        mVertexSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE,
                mResourceProvider.getColor(R.color.eaf_measure_vertex_color), 15);
        mVertexSymbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                mResourceProvider.getColor(R.color.eaf_measure_line_outline_color), 2));
        mEndVertexSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE,
                mResourceProvider.getColor(R.color.eaf_measure_vertex_color), 15);
        mEndVertexSymbol.setOutline(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                mResourceProvider.getColor(R.color.eaf_measure_line_end_vertex_outline_color), 2));
    }

    @Override
    public void updateAvailability(MapItem mapItem) {

    }

    @Override
    public boolean activate() {
        trackToolUse();
        super.activate();
        // Setup waits until the map panel has settled, while activate returns true at once, so the
        // fields set inside the runnable stay null until it runs.
        mMapViewController.runAfterPanelSettled(new Runnable() {
            @Override
            public void run() {
                mGraphicsOverlay = new GraphicsOverlay();
                mMapViewController.addGraphicsOverlay2(mGraphicsOverlay);
                // The previous touch listener and back press delegate are saved before being
                // replaced, and the button visibility is captured before the buttons are hidden,
                // so deactivate can restore all of it.
                mPreviousTouchListener = mMapViewController.getTouchListener();
                mMapViewController.setTouchListener(createTouchHandler());
                saveFabVisibility();
                mMapViewController.getPrimaryFab().hide();
                mMapViewController.getSecondaryFab().hide();
                mMapViewController.getAdaptiveFab().hide();
                showMeasureToolbar();
                mMeasureToolViewModel = new MeasureViewModel(mResourceProvider,
                        mResourceKeyedObservableKeyValueRepository,
                        mUnitsSettingsRepository);
                mMeasureToolViewModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        // Switching the measure type starts over: points and undo history are
                        // cleared and the overlay is redrawn.
                        if(propertyId == BR.selectedMeasureTypePosition) {
                            clearMeasurement();
                        }
                    }
                });
                showMeasureToolPanel(mMeasureToolViewModel);
                mPreviousBackPressedDelegate = mMapViewController.getBackPressedDelegate();
                mMapViewController.setBackPressedDelegate(createBackPressedDelegate());
            }
        });
        return true;
    }

    private void saveFabVisibility() {
        wasPrimaryFabShown = mMapViewController.getPrimaryFab().isShown();
        wasSecondaryFabShown = mMapViewController.getSecondaryFab().isShown();
        wasGpsFabShown = mMapViewController.getAdaptiveFab().isShown();
    }

    private void trackToolUse() {
        // Track tool use
        AnalyticsTracker.getInstance().trackToolUse("Measure");
        AnalyticsManager.track("Tool Use", "Measure Tool");
    }

    @Override
    public void deactivate() {
        // The status is read before the base deactivate, so the early return happens only when the
        // tool was not active on entry.
        boolean wasActive = getStatus() == MapToolStatus.Active;
        super.deactivate();
        if (!wasActive) {
            // If this tool wasn't activated, there is nothing to deactivate
            return;
        }

        if(mLocationFuture != null && !mLocationFuture.isDone()) {
            // A pending location request is cancelled with interruption allowed.
            mLocationFuture.cancel(true);
        }

        clearMeasurement();
        mMapView.getGraphicsOverlays().remove(mGraphicsOverlay);
        // Hiding the panels calls resetMapToolbar when done; it clears the bottom sheet height set
        // in showMeasureToolPanel and returns Unit.INSTANCE because it is passed as a Kotlin
        // function reference.
        mMapViewController.getMapPanel().hideAll(this::resetMapToolbar);
        mMapViewController.setTouchListener(mPreviousTouchListener);
        hideMeasureToolbar();
        mMapViewController.setBackPressedDelegate(mPreviousBackPressedDelegate);
        mPreviousBackPressedDelegate = null;
        if(wasPrimaryFabShown) {
            mMapViewController.getPrimaryFab().show();
        }
        if(wasSecondaryFabShown) {
            mMapViewController.getSecondaryFab().show();
        }
        if(wasGpsFabShown) {
            mMapViewController.getAdaptiveFab().show();
        }
    }

    final Unit resetMapToolbar() {
        mMapViewController.setBottomSheetHeight(null);

        return Unit.INSTANCE;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int menuItemId = item.getItemId();
        if(menuItemId == R.id.eaf_map_view_measure_menu_item) {
            activate();
        }

        return super.onMenuItemClick(item);
    }

    public void addMeasurePoint(Point measurePoint) {
        // The point goes through a command kept on mOperationsStack so undoLastOperation can pop
        // it; the redraw then reads mMeasurePoints.
        AddToSetCommand<Point> addToSetCommand = new AddToSetCommand<>(mMeasurePoints, measurePoint);
        mOperationsStack.push(addToSetCommand);
        redrawMeasurement();
    }

    @Subscribe
    public void onActivityResume(OnActivityResumeEvent event) {
        // The bus registration exists only for this wait, so it is dropped on the first resume
        // after the settings request; a point is requested only if services are now enabled.
        if (mLocationSettingsRequested) {
            // The activity resumed because the location services settings request was completed,
            // so update the UI now
            mLocationSettingsRequested = false;
            BusProvider.getInstance().unregister(this);
            if (LocationUtils.areLocationServicesEnabled(mMapViewController.getActivity())) {
                startLocationRequest();
            }
        }
    }

    private CompositeSymbol getLineSymbol() {
        // Created on first use and reused for every redraw; getFillSymbol works the same way with
        // an added fill layer.
        if(mLineSymbol == null) {
            List<Symbol> symbols = new ArrayList<Symbol>();
            symbols.add(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                    mResourceProvider.getColor(R.color.eaf_measure_line_outline_color), 2));
            mLineSymbol = new CompositeSymbol(symbols);
        }
        return mLineSymbol;
    }

    private CompositeSymbol getFillSymbol() {
        if(mFillSymbol == null) {
            List<Symbol> symbols = new ArrayList<Symbol>();
            symbols.add(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                    mResourceProvider.getColor(R.color.eaf_measure_line_outline_color), 2));
            symbols.add(new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID,
                    mResourceProvider.getColor(R.color.eaf_measure_fill_color), null));
            mFillSymbol = new CompositeSymbol(symbols);
        }
        return mFillSymbol;
    }

    private void redrawMeasurement() {
        // Returns without drawing unless the tool is active.
        if (getStatus() != MapToolStatus.Active) {
            return;
        }

        MultipartBuilder measureMultipart;
        if(mMeasureToolViewModel.isDistanceMode()) {
            measureMultipart = new PolylineBuilder(new PointCollection(mMeasurePoints));
        } else {
            measureMultipart = new PolygonBuilder(new PointCollection(mMeasurePoints));
        }

        // Draws into the last overlay of the map view and clears all of its graphics first, so
        // every redraw rebuilds the shape and the vertices from scratch.
        GraphicsOverlay graphicsOverlay = mMapView.getGraphicsOverlays().get(
                mMapView.getGraphicsOverlays().size() - 1);
        graphicsOverlay.getGraphics().clear();

        Graphic measureGraphic;
        Geometry measureGeometry = measureMultipart.toGeometry();
        if(mMeasureToolViewModel.isDistanceMode()) {
            measureGraphic = new Graphic(measureGeometry, getLineSymbol());
        } else {
            // The polygon is simplified only with three or more points; with zero to two points
            // the raw builder geometry is used.
            if(mMeasurePoints.size() > 2) {
                measureGeometry = GeometryEngine.simplify(measureMultipart.toGeometry());
            }
            measureGraphic = new Graphic(measureGeometry, getFillSymbol());
        }
        graphicsOverlay.getGraphics().add(measureGraphic);

        int currPoint = 0;
        for(Point p : mMeasurePoints) {
            SimpleMarkerSymbol vertexSymbol = mVertexSymbol;
            // Only the final point in set order gets the end vertex symbol. Example: with three
            // points, indices 0 and 1 use mVertexSymbol and index 2 uses mEndVertexSymbol.
            if(currPoint == mMeasurePoints.size() - 1) {
                vertexSymbol = mEndVertexSymbol;
            }
            Graphic vertexGraphic = new Graphic(p, vertexSymbol);
            graphicsOverlay.getGraphics().add(vertexGraphic);
            currPoint++;
        }

        // The view model receives the unsimplified polyline in distance mode and the possibly
        // simplified polygon in area mode.
        mMeasureToolViewModel.getMeasurement().setGeometry(measureGeometry);
    }

    private void requestLocationPermission() {
        // The first callback continues to the location-services check; the second handles the
        // rationale case. A false return means the request could not be made, and the snackbar's
        // retry button runs this method again.
        boolean permissionHandled = mPermissionsRequester.requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                () -> {
                    onLocationSettingsResolved();
                }, () -> {
                    onLocationPermissionRationale();
                });

        if (!permissionHandled) {
            mMapViewController.showSnackbarResource(R.string.eaf_failed_to_request_permission,
                    R.string.eaf_retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestLocationPermission();
                        }
                    });
        }
    }

    final void onLocationSettingsResolved() {
        // When location services are off, this registers on the bus and asks to enable them, and
        // onActivityResume continues once the activity returns; otherwise it goes straight to the
        // request.
        if (!LocationUtils.areLocationServicesEnabled(mMapViewController.getActivity())) {
            mLocationSettingsRequested = true;
            BusProvider.getInstance().register(this);
            LocationUtils.enableGps(mMapViewController.getActivity());
        } else {
            startLocationRequest();
        }
    }

    final void onLocationPermissionRationale() {
        // The app's own rationale is shown only when the platform reports that no rationale should
        // be shown, and it passes the request code for the permission settings.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(mMapViewController.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            mMapViewController.showLocationRationale(BaseActivity.REQUEST_CODE_LOCATION_PERMISSION_SETTINGS);
        }
    }

    private void startLocationRequest() {
        // The fix arrives as WGS84 longitude and latitude, used as x and y, and is projected into
        // the map view's spatial reference before being added and zoomed to. The future is cleared
        // only when a location arrived; a null location leaves it set.
        mLocationFuture = mMapViewController.getLocationHelper().requestLocation(location -> {
            if (location != null) {
                Point wgs84Point = new Point(
                        location.getLongitude(),
                        location.getLatitude(),
                        SpatialReferences.getWgs84());
                Point userPoint = (Point) GeometryEngine.project(wgs84Point, mMapView.getSpatialReference());
                addMeasurePoint(userPoint);
                mMapViewController.getViewport().zoomTo(userPoint);
                mLocationFuture = null;
            }
        });
    }

    private void undoLastOperation() {
        // With an empty stack nothing happens, so extra undo presses have no effect.
        if(!mOperationsStack.isEmpty()) {
            mOperationsStack.pop();
            redrawMeasurement();
        }
    }

    private void deleteMeasurePoints() {
        // Clearing goes through a command on the undo stack rather than emptying the set directly,
        // and nothing is pushed when there are no points.
        if(!mMeasurePoints.isEmpty()) {
            ClearSetCommand<Point> operation = new ClearSetCommand<>(mMeasurePoints);
            mOperationsStack.push(operation);
            redrawMeasurement();
        }
    }

    private void showMeasureToolbar() {
        // Remembers whether the map toolbar was already visible, so hideMeasureToolbar hides it
        // only if this tool showed it.
        mWasMapToolbarShown = mMapViewController.isToolbarVisible();
        if(!mWasMapToolbarShown) {
            mMapViewController.showToolbar();
        }
        mMeasureToolbar = (Toolbar)mMapViewController.getActivity().getLayoutInflater().inflate(R.layout.measure_tool_toolbar, null);
        mMeasureToolbar.setTitle(mResourceProvider.getString(R.string.eaf_measure));
        mMeasureToolbar.setNavigationIcon(R.drawable.eaf_arrow_back_white_24dp);
        mMeasureToolbar.setNavigationOnClickListener(new NavigationClickListener());
        // The menu is cleared before inflating so its items come only from the measure menu.
        mMeasureToolbar.getMenu().clear();
        mMeasureToolbar.inflateMenu(R.menu.eaf_measure_tool_menu_items);
        mMeasureToolbar.setOnMenuItemClickListener(new ToolbarMenuClickListener());
        mMapViewController.addToolbarItemView(mMeasureToolbar);
    }

    private void hideMeasureToolbar() {
        // The field is cleared after removal, so a second call does nothing.
        if(mMeasureToolbar != null) {
            mMapViewController.removeToolbarItemView(mMeasureToolbar);
            mMeasureToolbar = null;
            if(!mWasMapToolbarShown) {
                mMapViewController.hideToolbar();
            }
        }
    }

    private void clearMeasurement() {
        // Unlike deleteMeasurePoints, this empties the set and the undo history directly, leaving
        // nothing to undo.
        mMeasurePoints.clear();

        mOperationsStack.clear();

        redrawMeasurement();
    }

    private Supplier<Boolean> createBackPressedDelegate() {
        return new Supplier<Boolean>()
        {

            @Override
            public Boolean get()
            {
                // A back press deactivates the tool and returns true.
                deactivate();
                return true;
            }
        };
    }

    private MapTouchDispatcher createTouchHandler() {
        return new MeasureTouchHandlerFactory(mMapViewController);
    }

    private void showMeasureToolPanel(MeasureViewModel measureToolViewModel) {
        // The dimension arrives as a Float and is truncated by intValue, so 180.7 becomes a height
        // of 180.
        Float measureToolHeightActual = mResourceProvider.getDimension(R.dimen.eaf_measure_tool_height);
        mMapViewController.setBottomSheetHeight(measureToolHeightActual.intValue());
        mMapViewController.getMapPanel().showBottomPanel(measureToolViewModel, null);
    }

    class ToolbarMenuClickListener implements Toolbar.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            if(itemId == R.id.eaf_measure_tool_menu_items_undo) {
                undoLastOperation();
            } else if(itemId == R.id.eaf_measure_tool_menu_items_delete) {
                deleteMeasurePoints();
            } else if(itemId == R.id.eaf_measure_tool_menu_items_location) {
                requestLocationPermission();
            }
            // Returns false for every item, including the three it handles.
            return false;
        }
    }

    class NavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            deactivate();
        }
    }

    class MeasureTouchHandlerFactory extends MapTouchDispatcher {

        public MeasureTouchHandlerFactory(MapViewController mapViewController) {
            super(mapViewController);
        }

        @Override
        protected MapView.OnTouchListener createTouchListener(Context context, MapView mapView) {
            // Records the map view for the rest of the tool; the gesture listener gets this
            // dispatcher as its delegate and the tool itself.
            mMapView = mapView;
            MeasureGestureListener measureGestureListener = new MeasureGestureListener(context, mapView, this, MeasureTool.this);
            measureGestureListener.setDelegate(this);
            return measureGestureListener;
        }
    }
}
