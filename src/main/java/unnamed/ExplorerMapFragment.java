/*
 * Map screen controller that builds the map's overlays, tools, location tracking and compass
 * navigation, and applies incoming map requests that name a bookmark, point, place or search.
 * setMapViewContainer builds everything in a fixed order, because later steps read fields that
 * earlier steps set; detachView removes the listeners, subscriptions and drop-pin state that setup
 * added. A request is held in pendingRequest from the constructor or setPendingRequest and is
 * consumed by applyPendingRequest once the root view and map view exist. Small classes in the
 * package hold a reference to this fragment and forward Kotlin callbacks and clicks to its
 * package-visible methods, which return Unit for that interop.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.esri.apps.androidcomponents.sharedpreferences.SharedPreferencesRepository;
import com.esri.apps.androidcore.permission.PermissionUtils;
import com.esri.apps.androidcore.permission.PermissionsRequester;
import com.esri.apps.basemaps.BasemapAvailability;
import com.esri.apps.basemaps.BasemapTool;
import com.esri.apps.commonruntime.geoelement.ElementDetailProvider;
import com.esri.apps.commonruntime.map.BasemapExtensionsKt;
import com.esri.apps.commonruntime.map.BookmarkExtensionsKt;
import com.esri.apps.commonruntime.map.LayerListExtensionsKt;
import com.esri.apps.event.CompositeEvent;
import com.esri.apps.event.Event;
import com.esri.apps.event.EventSubscription;
import com.esri.apps.event.MappedEvent;
import com.esri.apps.event.interop.EventHandler;
import com.esri.apps.legacy.BusProvider;
import com.esri.apps.legacy.DependencyContainer;
import com.esri.apps.legacy.events.activity.OnActivityResumeEvent;
import com.esri.apps.messaging.MessageFactory;
import com.esri.apps.views.extensions.ContextExtensionsKt;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Bookmark;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.explorer.R;
import com.esri.explorer.applink.ExplorerMapRequest;
import com.google.common.collect.Lists;
import com.squareup.otto.Subscribe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public class ExplorerMapFragment extends MapViewController {
    private static final String TAG = "sb";

    /**
     * Fetched from the dependency container in createLocationTrackingAndTools, so
     * requestLocationPermission may only be called after setMapViewContainer has run.
     */
    private PermissionsRequester permissionsRequester;
    @Override
    public void setDependencyContainer(DependencyContainer dependencyContainer) {
        super.setDependencyContainer(dependencyContainer);

        // Wraps the container's activity provider; createCalloutProvider passes this wrapper to
        // DirectionsCommandProvider, so the container has to be set before the callout provider is
        // first built.
        currentActivityProvider =
                new DirectionsLauncher(dependencyContainer.getCurrentActivityProvider());
    }

    /**
     * Created in createLocationTrackingAndTools; enterCompassMode, onCompassClick and the location
     * listener calls dereference it and so need setup to have finished.
     */
    private GpsMapTool2 gpsMapTool;
    private DirectionsLauncher currentActivityProvider;
    private SearchTool searchResults;
    private GraphicsOverlay placesOverlay;
    private GraphicsOverlay compassOverlay;
    private GraphicsOverlay searchResultsOverlay;
    private PlacesManager placesHelper;
    private MarkupTool markupTool;
    private MeasureTool measureTool;
    private BookmarksMenuTool bookmarksMenuTool;
    private CompassStateObserver compassStateObserver;
    private LocationProvidersMonitor locationProvidersMonitor;
    /**
     * Set while gpsMapTool is registered with locationProvidersMonitor, so repeated
     * startLocationTracking calls, one on every activity resume, do not register it twice.
     */
    private boolean mLocationTracking;

    /**
     * Package-visible and cleared in detachView; SelectedElementListener checks dropPinHandler for
     * null before using it.
     */
    DropPinTool dropPinHandler;
    GraphicsOverlay dropPinOverlay;
    private ShareMapTool shareMapTool;

    private CompassNavigationController autoPanController;
    private CompassNavigation coordinator;
    private EventSubscription<Unit> fragmentSubscription;
    private CommandProvider interactionHandlerGroup;
    private DistanceBearingTracker elementToolbarProvider;
    private ElementDetailFactory detailFactory;
    private AppSettingsRepository settingsRepository;
    private MessageFactory messageFactory;
    /**
     * Request still waiting to be applied; applyPendingRequest clears it before acting on it,
     * except for a bad WKID, where it stays pending.
     */
    private ExplorerMapRequest pendingRequest;
    private SelectedElementListener selectedElementListener;
    private PropertyChangeListener navigationLineListener;

    /**
     * The request is only stored here; it cannot be applied until setMapViewContainer has built
     * the map view and tools.
     */
    public ExplorerMapFragment(@NonNull ItemSource item, ExplorerMapRequest request, @NonNull MessageFactory messageFactory, Function3<String, String, MapViewController, Unit> onOpenView, Function0<Unit> onCloseView, Function0<Boolean> shouldClearSingleMap) {
        super(item, onOpenView, onCloseView, shouldClearSingleMap);
        this.messageFactory = messageFactory;
        pendingRequest = request;
    }

    public void setPendingRequest(ExplorerMapRequest request) {
        // Compared by identity, so passing the same request object again does nothing; passing
        // null only clears the pending request.
        if (request == pendingRequest) {
            return;
        }

        pendingRequest = request;

        if (pendingRequest != null) {
            // If the view is not ready yet, applyPendingRequest returns early and the request
            // stays pending until it is called again.
            applyPendingRequest();
        }
    }

    @NonNull
    @Override
    public LayerItemFactory createPresenterFactory() {
        // Built lazily once and cached; it reads settingsRepository, which createPanelTriggers
        // sets, so the first call must come after that step. The same repository object fills all
        // three settings parameters.
        if (detailFactory == null) {
            AppSettingsRepository settingsRepository = ExplorerMapFragment.this.settingsRepository;
            FeatureDetailProvider featureDetailProvider = new FeatureDetailProvider(getResourceProvider(), settingsRepository, settingsRepository, settingsRepository);
            detailFactory = new ElementDetailFactory(featureDetailProvider);
        }

        return detailFactory;
    }

    @Override
    public CommandProvider createCalloutProvider() {
        // Built once and cached, so the places manager, search popup and drop-pin presenter all
        // share the same composite of directions, compass and places providers.
        if (interactionHandlerGroup == null) {
            interactionHandlerGroup = new CompositeCommandProvider(Lists.newArrayList(new CommandProvider[]{
                    new DirectionsCommandProvider(ContextSupplier.INSTANCE, getResourceProvider(), currentActivityProvider),
                    new CompassCommandProvider(getResourceProvider(), new ClearOverlayAction(this)),
                    new PlacesCommandProvider(this, new ControllerSupplier(this))
            }));
        }

        return interactionHandlerGroup;
    }

    final Context getAppContext() {
        return getDependencyContainer().getCurrentActivity().getApplicationContext();
    }

    /**
     * Returns Unit so ClearOverlayAction can return it directly as a Kotlin Function0 result.
     */
    final Unit enterCompassMode() {
        gpsMapTool.enterCompassMode();

        return Unit.INSTANCE;
    }

    final PlacesManager getOverlayController() {
        return placesHelper;
    }

    @Override
    protected View.OnClickListener createCompassClickListener() {
        return new ToggleClickListener(this);
    }

    /**
     * Compass click: leaves compass auto-pan mode if it is active; otherwise turns the map back to
     * north.
     */
    final void onCompassClick(View view) {
        if (gpsMapTool.getCurrentState() instanceof CompassAutoPanMode) {
            gpsMapTool.refreshState();
        } else {
            resetMapViewport(view);
        }
    }

    @Override
    protected DistanceBearingTracker createToolbarProvider() {
        // Returns the field, which stays null until createElementToolbarProvider runs inside
        // initOverlays; callers before that step get null.
        return elementToolbarProvider;
    }

    @Override
    protected DistanceUpdateRegistry createSelectionHandler() {
        // Returns a new manager on every call, so each caller (places, search popup, search tool,
        // drop-pin presenter) gets its own instance over the shared toolbar provider.
        return new DistanceUpdatePairManager(createToolbarProvider());
    }

    /**
     * The order matters. The settings repository is created first because most later steps read
     * it. initOverlays must run before createPlacesManager and createLocationTrackingAndTools, since
     * they use the toolbar provider and the compass coordinator it creates. placesHelper must
     * exist before it is initialized and before BookmarksMenuTool gets it.
     */
    @Override
    protected void setMapViewContainer(View parent) {
        // createPanelTriggers creates the settings repository that most later steps read.
        getCompass().setEnabled(true);

        mMapView.setMagnifierEnabled(true);
        mMapView.setCanMagnifierPanMap(true);

        createPanelTriggers();

        initOverlays();

        createPlacesManager();

        // Draws the places graphics, so it must follow createPlacesManager, which creates
        // placesHelper.
        activateOverlayController();

        initCallbacks();

        createLocationTrackingAndTools();

        // Uses createPresenterFactory, which needs settingsRepository from createPanelTriggers.
        registerFeatureLayerPresenters();

        configureBasemap();

        // Posted to the map view's message queue, so it runs after this method and the rest of the
        // current work on that thread complete.
        mMapView.post(new StateRunnable(this));

        // Registering on the bus is what delivers onActivityResume; detachView unregisters it.
        BusProvider.getInstance().register(this);
    }

    /**
     * Package-visible entry point into applyPendingRequest.
     */
    final void applyRequestOnLoad() {
        applyPendingRequest();
    }

    @Override
    public void detachView() {
        // While the loading view is shown, only the superclass detaches; the fields built by
        // setMapViewContainer are left untouched in this case.
        if (isShowingLoadingView) {
            super.detachView();

            return;
        }


        super.detachView();

        BusProvider.getInstance().unregister(this);

        // Runs before dropPinHandler is nulled, since the long-press listener is removed by
        // passing that same handler.
        setDropPinActive(false);

        dropPinHandler = null;
        dropPinOverlay = null;

        // Dereferenced without a null check, so this path requires setMapViewContainer to have
        // created the listener.
        selectedElementListener.removeListener();
        selectedElementListener = null;

        if (navigationLineListener != null) {
            removePropertyChangeListener("selectedElement", navigationLineListener);
            navigationLineListener = null;
        }

        if (compassStateObserver != null && gpsMapTool != null) {
            gpsMapTool.getStateChangedEvent().unsubscribe(compassStateObserver);
        }

        if (fragmentSubscription != null) {
            fragmentSubscription.unsubscribe();
            fragmentSubscription = null;
        }

        // Also resets mLocationTracking, so the next startLocationTracking registers gpsMapTool
        // again.
        stopLocationTracking();
    }

    @Override
    public Bundle saveState() {
        Bundle outState = super.saveState();

        // The superclass state is saved first; the markup tool is then deactivated, and it is
        // skipped when setup has not created it.
        if (markupTool != null) {
            markupTool.deactivate();
        }

        return outState;
    }

    @Override
    protected MessageFactory createMessageFactory() {
        return messageFactory;
    }

    /**
     * Returns the markup tool; createLocationTrackingAndTools uses it for the markup layer
     * collection, so it is null before that point.
     */
    public MarkupTool loadMapSource() {
        return markupTool;
    }

    private void clearSelectionOnPlaceAdded() {
        // A place being added clears the map selection, while a removal below calls clearSelection
        // instead.
        clearMapSelection();
    }

    private void clearSelectionOnPlaceRemoved() {
        clearSelection();
    }

    public void showLocationOutsideMapDialog() {
        // The OK button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.eaf_location_not_in_map_extent_title)
                .setMessage(R.string.eaf_location_not_in_map_extent_message)
                .setPositiveButton(R.string.eaf_ok, null)
                .show();
    }

    public boolean requestLocationPermission(Runnable onGranted, Runnable onDenied) {
        // The caller's onGranted runs after tracking has started, and the requester's boolean
        // result is returned as is.
        return permissionsRequester.requestPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                new Runnable() {
                    @Override
                    public void run() {
                        startLocationTracking();
                        onGranted.run();
                    }
                },
                onDenied);
    }

    @Subscribe
    public void onActivityResume(OnActivityResumeEvent event) {
        // Safe to repeat on every resume, because startLocationTracking is a no-op while tracking
        // is already on.
        startLocationTracking();
    }

    @Override
    protected void updateToolbar2() {
        // Only reconfigures the toolbar when one exists.
        if (mToolbar != null) super.configureToolbar(mToolbar);
    }

    private void createPanelTriggers() {
        // Creates the settings repository over the app's default SharedPreferences; despite the
        // method name, this is all it does.
        settingsRepository = new AppSettingsRepository(
                getResourceProvider(),
                new SharedPreferencesRepository(PreferenceManager.getDefaultSharedPreferences(getContext())));
    }

    private void createElementToolbarProvider() {
        elementToolbarProvider = new DistanceBearingTracker(
                new LocalizedDistanceFormatter(getResourceProvider(), settingsRepository),
                new CompassBearingFormatter(getResourceProvider()),
                getResourceProvider(),
                settingsRepository,
                R.string.eaf_distance_with_bearing);
    }

    private void configureBasemap() {
        // The map's maximum scale is set to 1.0, and the basemap, when there is one, gets a
        // maximum scale of 0.0 through the extension function.
        getGeographicMap().setMaxScale(1.0);

        Basemap basemap = getGeographicMap().getBasemap();

        if (basemap != null) {
            BasemapExtensionsKt.setMaxScale(basemap, 0.0);
        }
    }

    private void initOverlays() {
        // The compass overlay and the toolbar provider must exist before initCompassController,
        // which passes both to CompassNavigation.
        initCompassOverlay();

        createElementToolbarProvider();

        initCompassController();

        // Kept in a field so detachView can remove this selectedElement listener again.
        navigationLineListener = new ModelPropertyListener(this);
        addPropertyChangeListener("selectedElement", navigationLineListener);
    }

    void onSelectedElementChanged(PropertyChangeEvent event) {
        // Passes the newly selected element to the compass coordinator so it can update its
        // navigation line.
        coordinator.updateNavigationLine(event.getNewValue());
    }

    private void createPlacesManager() {
        // The overlay is added to the map before PlacesManager receives it.
        placesOverlay = new GraphicsOverlay();
        addGraphicsOverlay2(placesOverlay);

        // The listener clears the map selection when a place is added and the selection when one
        // is removed.
        placesHelper = new PlacesManager(this, getSpatialReference(), getLocatorTask2(), placesOverlay, createCalloutProvider(), new PlacesManager.Listener(){
            @Override
            public void onPlaceAdded() {
                clearSelectionOnPlaceAdded();
            }

            @Override
            public void onPlaceRemoved() {
                clearSelectionOnPlaceRemoved();
            }
        }, getResourceProvider(), createSelectionHandler());
    }

    private void createLocationTrackingAndTools() {
        permissionsRequester = getDependencyContainer().get(PermissionsRequester.class);
        locationProvidersMonitor = new LocationProvidersMonitor(getContext());

        // Needs coordinator, which initCompassController created during initOverlays.
        autoPanController = createAutoPanController();

        // Each change of the keep-screen-on value adds or clears the keep-screen-on flag on the
        // current activity's window.
        autoPanController.getKeepScreenOn().getValueChangedEvent().subscribe(new Function2<Object, Boolean, Unit>() {
            @Override
            public Unit invoke(Object sender, Boolean keepScreenOn) {
                Window window = getDependencyContainer().getCurrentActivity().getWindow();

                if (keepScreenOn) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                return Unit.INSTANCE;
            }
        });

        // The controller is notified whenever the location display changes its auto-pan mode.
        getLocationDisplay().addAutoPanModeChangedListener(autoPanController);

        // Created after locationProvidersMonitor and before startLocationTracking, which does nothing while
        // either one is null.
        gpsMapTool = new GpsMapTool2(new ModelSupplier(this));

        // Registers gpsMapTool with the provider monitor only when fine location permission is
        // already granted; otherwise requestLocationPermission or a later resume starts tracking.
        startLocationTracking();

        ElementViewAccessory locationAccessory = createElementViewAccessory(gpsMapTool);

        setAdaptiveFabAccessory(locationAccessory);

        // The observer starts from the tool's current state, so it is right even before any change
        // event.
        compassStateObserver = new CompassStateObserver(locationAccessory, gpsMapTool.getCurrentState());

        // The controller is set and the observer subscribed before activate, so state changes
        // raised during activation reach the observer.
        gpsMapTool.setMapViewController(this);
        gpsMapTool.getStateChangedEvent().subscribe(compassStateObserver);
        gpsMapTool.activate();

        getAdaptiveFab().show();

        markupTool = new MarkupTool(getBottomActionToolbarCoordinator());
        markupTool.setMapViewController(this);
        markupTool.setAction(2);
        addMapTool(markupTool);


        // markupTool must already exist, because loadMapSource returns it for the markup layer
        // collection.
        LayerListViewModel layerListViewModel = new LayersHelperFactory().createLayersHelper(getGeographicMap().getOperationalLayers(), loadMapSource().getMarkupLayerCollection(), getViewport().getMapScale(), getMapScaleChangedEvent());

        addMapTool(new LayersTool(this, getResourceProvider(), layerListViewModel));

        searchResultsOverlay = new GraphicsOverlay();
        searchResultsOverlay.setRenderer(createSearchRenderer());
        addGraphicsOverlay2(searchResultsOverlay);

        // detachView does not clear searchResults, so on a later setup the existing tool is reused
        // and only rebound to the new overlay and snackbar helper.
        if (searchResults == null) {
            FeaturePopupView featurePopup = new FeaturePopupView(getString(R.string.eaf_search_results), getLocatorTask2(),
                    createCalloutProvider(),
                    getBottomActionToolbarCoordinator(), createSelectionHandler(),
                    settingsRepository);
            registerOverlayPresenter(searchResultsOverlay, featurePopup);

            // The popup is registered as the presenter for the search results overlay before the
            // tool that fills that overlay is built.
            searchResults = new SearchTool(searchResultsOverlay, featurePopup, createSelectionHandler(), messageFactory, createSnackbarHelper(), this.getDependencyContainer().getCurrentActivityProvider(), false);
        } else {
            searchResults.setGraphicsOverlay(searchResultsOverlay);

            searchResults.setSnackbarHelper(createSnackbarHelper());
        }

        addMapTool(searchResults);

        BasemapHandler handler = new BasemapHandler(this);

        // The third argument is true only when the map is not a mobile map package.
        BasemapTool basemapTool = new BasemapTool(this, getResourceProvider(), !MapItemExtensionsKt.isMobileMapPackage(getGeographicMap()), createMessageFactory(), permissionsRequester, handler);

        basemapTool.setMaxScale(0.0);
        addMapTool(basemapTool);

        // Receives placesHelper, which must already exist from createPlacesManager.
        bookmarksMenuTool = new BookmarksMenuTool(placesHelper);
        bookmarksMenuTool.setAction(0);
        addMapTool(bookmarksMenuTool);

        addMapTool(new LegendsTool(this, getResourceProvider(), layerListViewModel));

        measureTool = new MeasureTool(permissionsRequester, getResourceProvider(), settingsRepository, settingsRepository);
        addMapTool(measureTool);

        shareMapTool = new ShareMapTool();
        addMapTool(shareMapTool);

        dropPinOverlay = new GraphicsOverlay();
        // The drop-pin overlay is added to the map before DropPinTool receives it.
        addGraphicsOverlay2(dropPinOverlay);

        ElementSelectionRelay elementSelectionRelay = new ElementSelectionRelay();
        // The presenter needs the relay, and the relay needs the DropPinTool, which in turn needs
        // this presenter; the relay is therefore created empty and given its touch handler
        // afterwards.
        IdentifyPresenter dropPinPresenter = new IdentifyPresenter(
                getString(R.string.eaf_dropped_pin), getLocatorTask2(), this, elementSelectionRelay,
                createCalloutProvider(), createSelectionHandler(), 10.0, -1,
                getBottomActionToolbarCoordinator(), settingsRepository);

        dropPinHandler = new DropPinTool(this, dropPinOverlay, dropPinPresenter);

        // Adds dropPinHandler as a long-press-end listener; nothing happens when the map has no
        // touch listener.
        setDropPinActive(true);
        elementSelectionRelay.setTouchHandler(dropPinHandler);

        // The constructor registers the listener for selectedElement changes.
        selectedElementListener = new SelectedElementListener();
        // Must run after every addMapTool call, because saveCurrentViewpoint reads getMapTools at
        // this moment and tools added later are not watched.
        fragmentSubscription = subscribeSearchCompletion(searchResults);
    }

    final Boolean isAutoPanEnabled() {
        // Returns the controller's rotating-map-to-zero flag.
        return autoPanController.getRotatingMapToZero();
    }

    BasemapAvailability checkBasemapAvailability(Basemap basemap) {
        // Checks run in order and the first match wins. A mobile map package paired with a basemap
        // that has no base layers is accepted before any spatial reference is checked. A map that
        // is not a package passes once both spatial references exist, with no extent test. A
        // package in one spatial reference with a basemap in another gets the not-compatible
        // message.
        if (MapItemExtensionsKt.isMobileMapPackage(getGeographicMap()) && (basemap.getBaseLayers() == null || basemap.getBaseLayers().isEmpty())) {
            return new BasemapAvailability(true, null);

        } else if (getGeographicMap().getSpatialReference() == null || BasemapExtensionsKt.getSpatialReference(basemap) == null) {
            // Both the map and the basemap need a spatial reference
            return new BasemapAvailability(false, getResourceProvider().getString(R.string.noSpatialReferenceMessage));

        } else if (MapItemExtensionsKt.isMobileMapPackage(getGeographicMap()) && getGeographicMap().getSpatialReference() != null && !getGeographicMap().getSpatialReference().equals(BasemapExtensionsKt.getSpatialReference(basemap))) {
            // A map package needs the same spatial reference as the basemap
            return new BasemapAvailability(false, getResourceProvider().getString(R.string.notCompatibleMessage));

        } else if (MapItemExtensionsKt.isMobileMapPackage(getGeographicMap()) && !isBasemapInExtent(basemap)) {
            // The basemap extent has to intersect the map package extent
            return new BasemapAvailability(false, getResourceProvider().getString(R.string.basemapExtentMessage));

        } else {
            return new BasemapAvailability(true, null);
        }
    }

    private void setDropPinActive(boolean active) {
        // Without a touch listener there is nothing to attach to, so both adding and removing are
        // skipped.
        MapTouchDispatcher listener = getTouchListener();

        if (listener == null) {
            return;
        }

        if (active) {
            listener.addOnLongPressEndListener(dropPinHandler);
        } else {
            listener.removeOnLongPressEndListener(dropPinHandler);
        }
    }

    private Boolean isBasemapInExtent(Basemap basemap) {
        Boolean isInExtent = false;
        // The basemap's extent is the full extent of its base layers; when it cannot be computed,
        // the basemap counts as outside.
        Geometry geometryForBExtent = LayerListExtensionsKt.calculateFullExtent(basemap.getBaseLayers(), null);

        if (geometryForBExtent == null) {
            return isInExtent;
        }

        Geometry geometryForwebMap = null;

        try {
            // The extent is projected to the map view's spatial reference before it is intersected
            // with the map's full extent. Any exception thrown while projecting or intersecting
            // leaves the result false.
            geometryForwebMap = GeometryEngine.project(geometryForBExtent, this.getSpatialReference());
            isInExtent = GeometryEngine.intersects(geometryForwebMap, getGeographicMap().getFullExtent().getExtent());

        } catch (Exception e) {

        }

        return isInExtent;
    }

    private EventSubscription<Unit> subscribeSearchCompletion(final SearchTool searchTool) {
        // Whenever the composite event fires, meaning another tool changed state or the map was
        // touched, the search tool is deactivated.
        EventSubscription<Unit> subscription = new EventSubscription<>(saveCurrentViewpoint(), new EventHandler<Unit>() {
            @Override
            public void onRaised(Object sender, Unit item) {
                searchTool.deactivate();
            }
        });

        // Subscribed before being returned; detachView unsubscribes it and clears the field.
        subscription.subscribe();

        return subscription;
    }

    private Event<Unit> saveCurrentViewpoint() {
        // Despite its name, this builds one composite event from every map tool except the search
        // tool, each wrapped as an active-state event, plus an event over the map touch listener.
        List<Event<Unit>> events = new ArrayList<>();

        for (MapToolBase mapTool : getMapTools()) {
            if (mapTool == searchResults) {
                continue;
            }

            events.add(createMappedEvent(mapTool));
        }

        events.add(new MapTouchEvent(getTouchListener()));

        return new CompositeEvent<>(events);
    }

    @NonNull
    private Event<Unit> createMappedEvent(MapToolBase mapTool) {
        ToolActiveStateEvent event = new ToolActiveStateEvent(mapTool);

        // ItemMapper maps each tool event to a Unit item so all the events share the Event of Unit
        // type the composite needs.
        return new MappedEvent<>(event, ItemMapper.INSTANCE);
    }

    static Unit ignoreElement(MapToolBase mapTool) {
        // Ignores its argument and always returns Unit.
        return Unit.INSTANCE;
    }

    private void registerFeatureLayerPresenters() {
        // The cast holds because createPresenterFactory always returns an ElementDetailFactory.
        ElementDetailFactory detailFactory = (ElementDetailFactory) createPresenterFactory();

        for (Layer layer: mMapView.getMap().getOperationalLayers()) {
            // Only feature layers get a presenter; other operational layers are skipped.
            if (layer instanceof FeatureLayer) {
                ElementPresenter detailItem = detailFactory.createItemFromContent(layer);
                // A thumbnail click is forwarded to ElementHandler with this presenter.
                detailItem.setThumbnailClickListener(new ElementHandler(this, detailItem));
                registerLayerPresenter(layer, detailItem);
            }
        }
    }

    Unit bindElement(ElementPresenter presenter, GeoElement element) {
        // Zooms to the element's geometry and returns Unit for Kotlin callback use.
        zoomToElementGeometry(element, presenter);

        return Unit.INSTANCE;
    }

    private Renderer createSearchRenderer() {
        // Search results are drawn with one red pin picture symbol.
        return new SimpleRenderer(SymbolUtils.createPictureSymbol(getActivity(), R.drawable.eaf_pin_circle_red_draft));
    }

    private ElementViewAccessory createElementViewAccessory(GpsMapTool2 gpsMapTool) {
        ElementViewAccessory accessory = new ElementViewAccessory();
        // Clicks go through ToolClickListener to onLocationButtonClick on this same GPS tool.
        accessory.setOnClickListener(new ToolClickListener(gpsMapTool));

        return accessory;
    }

    static void onLocationButtonClick(GpsMapTool2 gpsMapTool, View view) {
        gpsMapTool.onLocationButtonClick();
    }

    private void initCallbacks() {
        showToolbar();
        syncToolbarWithContainer();
    }

    private void activateOverlayController() {
        // Draws all stored places into placesOverlay.
        placesHelper.addAllGraphics();
    }

    private void applyPendingRequest() {
        // Returns early without clearing the request, so it stays pending until the view exists
        // and this method runs again.
        if (this.getRootView() == null || mMapView == null || pendingRequest == null) {
            return;
        }

        if (pendingRequest.getError() == ExplorerMapRequest.MapRequestError.BAD_WKID) {
            // The request stays pending when its WKID is not supported
            showInvalidUrlDialog(R.string.eaf_url_unsupported_wkid);

            return;
        }

        // The request is cleared before it is processed, so a later call cannot apply it a second
        // time even if a step fails.
        ExplorerMapRequest request = pendingRequest;
        pendingRequest = null;

        // Bookmark names are compared without case, so a request for "home" matches a bookmark
        // named "Home". The first match returns, even when its viewpoint is null; when no bookmark
        // matches, processing falls through to the point case.
        if (request.getBookmark() != null && !request.getBookmark().isEmpty()) {
            for (Bookmark bookmark : mArcGisGeographicMap.getBookmarks()) {
                if (BookmarkExtensionsKt.getDecodedName(bookmark).equalsIgnoreCase(request.getBookmark())) {
                    Viewpoint viewpoint = bookmark.getViewpoint();

                    if (viewpoint != null) {
                        // A viewpoint whose target lies outside the map geometry only shows the
                        // outside-map dialog.
                        if (GeometryUtils.containsGeometry(this.getMapGeometry(), viewpoint.getTargetGeometry())) {
                            mMapView.setViewpointAsync(viewpoint);

                        } else {
                            showLocationOutsideMapDialog();
                        }
                    }

                    return;
                }
            }
        }

        if (request.toPoint() != null) {
            // The request point is projected into the map view's spatial reference before the
            // containment test, and a point request returns without looking at place or search.
            Point point = (Point) GeometryEngine.project(request.toPoint(), this.getSpatialReference());

            if (GeometryUtils.containsGeometry(this.getMapGeometry(), point)) {
                Viewpoint viewpoint = createViewpoint(point, request);
                mMapView.setViewpointAsync(viewpoint);
            } else {
                showLocationOutsideMapDialog();
            }

            return;
        }

        if (request.getCenterPlace() != null) {
            try {
                // Locating is handed to the search tool with a GeometryZoomCallback; an exception
                // here is ignored, so the search step below still runs.
                searchResults.locate(request.getCenterPlace(),
                        new GeometryZoomCallback(this, request));
            } catch (Exception ignored) {

            }
        }

        if (request.getSearch() != null) {
            Boolean otherToolActive = false;

            // The search is skipped entirely when any tool other than the search tool is active.
            for (MapToolBase tool : getMapTools()) {
                if (tool != searchResults && tool.getStatus() == MapToolBase.MapToolStatus.Active) {
                    otherToolActive = true;

                    break;
                }
            }

            if (!otherToolActive) {
                if (searchResults.getStatus() == MapToolBase.MapToolStatus.Inactive) {
                    // An inactive search tool is activated later, through runAfterPanelSettled and
                    // applyRequestWhenDataReady; an active one takes the query at once.
                    runAfterPanelSettled(new DeferredRequestRunnable(this, request));
                } else {
                    searchResults.submitQuery(request.getSearch());
                }
            }
        }
    }

    Unit zoomToRequestCenter(ExplorerMapRequest request, Geometry geometry) {
        // Zooms to the center of the located geometry's extent, using the request's scale and
        // rotation when it gives them.
        Point requestCenter = geometry.getExtent().getCenter();

        if (requestCenter != null) {
            if (GeometryUtils.containsGeometry(this.getMapGeometry(), requestCenter)) {
                Viewpoint viewpoint = createViewpoint(requestCenter, request);
                mMapView.setViewpointAsync(viewpoint);

            } else {
                showLocationOutsideMapDialog();
            }
        }

        return null;
    }

    void applyRequestWhenDataReady(final ExplorerMapRequest request) {
        // With no current viewpoint the map has not drawn yet, so the search waits for the first
        // map-drawn callback.
        if (getViewport().getCurrentViewpoint() == null) {
            addMapDrawnRunnable(new Runnable() {
                @Override
                public void run() {
                    submitSearchQuery(request.getSearch());
                }
            });
        } else {
            submitSearchQuery(request.getSearch());
        }
    }

    private void submitSearchQuery(String query) {
        // The focus flag is set before activate so it applies to this activation.
        searchResults.setFocusOnActivate(false);
        searchResults.activate();
        searchResults.submitQuery(query);
    }

    private Viewpoint createViewpoint(Point requestCenter, ExplorerMapRequest request) {
        // Missing values fall back to the current map: a request with scale 5000 and no rotation
        // on a map rotated 30 degrees gives a viewpoint at scale 5000 and rotation 30.
        double scale = request.getScale() != null ? request.getScale() : mMapView.getMapScale();
        double rotation = request.getRotation() != null ? request.getRotation() : mMapView
                .getMapRotation();

        return new Viewpoint(requestCenter, scale, rotation);
    }

    @Override
    protected int getPeekHeightOffset() {
        Integer statusBarHeight = ContextExtensionsKt.getStatusBarHeight(getContext());

        // When the status bar height is unknown the offset is 0.
        return statusBarHeight == null ? 0 : statusBarHeight;
    }

    private void showInvalidUrlDialog(int msgId) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.eaf_url_invalid_title)
                .setMessage(msgId)
                .setPositiveButton(R.string.eaf_ok, null)
                .show();
    }

    private void startLocationTracking() {
        // Tracking starts only when it is not running yet, fine location is granted, and both the
        // monitor and gpsMapTool exist.
        if (!mLocationTracking && PermissionUtils.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) && locationProvidersMonitor != null && gpsMapTool != null) {
            locationProvidersMonitor.addStatusChangedListener(gpsMapTool);
            mLocationTracking = true;
        }
    }

    private void stopLocationTracking() {
        // Removes the listener whether or not tracking was on, and is skipped only when either
        // object does not exist yet.
        if (locationProvidersMonitor != null && gpsMapTool != null) {
            locationProvidersMonitor.removeStatusChangedListener(gpsMapTool);
            mLocationTracking = false;
        }
    }

    private CompassNavigationController createAutoPanController() {
        // The three callbacks forward to setCompassHideWhenNorth, toggleBottomPanel and
        // setMapScale on this fragment.
        NorthHideListener northHideListener = new NorthHideListener(this);
        BottomPanelCallback bottomPanelCallback = new BottomPanelCallback(this);
        ScaleChangeCallback scaleChangeCallback = new ScaleChangeCallback(this);

        return new CompassNavigationController(coordinator, northHideListener, bottomPanelCallback, scaleChangeCallback);
    }

    Unit setCompassHideWhenNorth(Boolean value) {
        getCompass().setHideWhenNorth(value);

        return Unit.INSTANCE;
    }

    Unit toggleBottomPanel(Function0<Unit> callback) {
        // Does nothing outside compact layout, and the callback is not invoked there.
        if (!isCompact()) {
            return Unit.INSTANCE;
        }

        // If the panel is already collapsed, the callback runs at once; otherwise goToState moves
        // the panel to collapsed and is given the callback. A null callback is allowed.
        if (getMapPanel().getPanelState().getValue() == PanelCoordinator.PanelState.BOTTOM_PANEL_COLLAPSED) {
            if (callback != null) {
                callback.invoke();
            }
        } else {
            GoToStateKt.goToState(getMapPanel(), PanelCoordinator.PanelState.BOTTOM_PANEL_COLLAPSED, callback);
        }

        return Unit.INSTANCE;
    }

    Unit setMapScale(Double value) {
        // Changes only the viewpoint scale, asynchronously.
        mMapView.setViewpointScaleAsync(value);

        return Unit.INSTANCE;
    }

    private void initCompassController() {
        // compassOverlay and the toolbar provider must already exist; the map view is supplied
        // lazily through MapViewSupplier.
        coordinator = new CompassNavigation(getLocationDisplay(), compassOverlay, createToolbarProvider(), new MapViewSupplier(this), mArcGisGeographicMap.getSpatialReference());
    }

    final ViewpointSource getMapViewProvider() {
        // Builds a new source around mMapView on every call.
        return new MapViewpointSource(mMapView);
    }

    private void initCompassOverlay() {
        compassOverlay = new GraphicsOverlay();
        compassOverlay.setRenderer(createCompassRenderer());
        addGraphicsOverlay2(compassOverlay);
    }

    private SimpleRenderer createCompassRenderer() {
        int color = getResourceProvider().getColor(R.color.eaf_element_summary_view_compass_on_color);
        SimpleLineSymbol symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.DOT, color, 3);

        return new SimpleRenderer(symbol);
    }

    /**
     * Second selectedElement listener, alongside navigationLineListener; it registers itself on
     * construction and is removed through removeListener in detachView.
     */
    class SelectedElementListener implements PropertyChangeListener {

        public SelectedElementListener() {
            addPropertyChangeListener("selectedElement", this);
        }

        public void removeListener() {
            removePropertyChangeListener("selectedElement", this);
        }

        @Override
        public void propertyChange(PropertyChangeEvent event) {
            Object oldValue = event.getOldValue();

            // When the old selection was the dropped pin's graphic, the pin is removed as that
            // selection changes.
            if (dropPinHandler != null &&
                    (oldValue instanceof InfoPanelContent.ElementEntry) &&
                    ((InfoPanelContent.ElementEntry) oldValue).getElement() == dropPinHandler.getPinGraphic()) {
                dropPinHandler.removePinGraphic();
            }

            // Tells the auto-pan controller whether any element is now selected.
            autoPanController.setHasSelectedElement(event.getNewValue() != null);
        }
    }

    /**
     * Inner class, so it holds a reference to the fragment; both creation paths attach the same
     * detail provider to the presenter they build.
     */
    class ElementDetailFactory extends LayerPresenterFactory {

        private ElementDetailProvider detailProvider;

        public ElementDetailFactory(ElementDetailProvider detailProvider) {
            this.detailProvider = detailProvider;
        }

        @Override
        public PopupDetailProvider createItemFromContent(@NonNull LayerContent content) {
            RelatedRecordsPopupPresenter presenter = buildPresenter(content);
            presenter.setElementDetailProvider(detailProvider);

            return presenter;
        }

        @Override
        public PopupDetailProvider createItemWithPopup(@NonNull String content, @NonNull PopupDefinition popupDefinition) {
            RelatedRecordsPopupPresenter presenter = buildPopupPresenter(content, popupDefinition);
            presenter.setElementDetailProvider(detailProvider);

            return presenter;
        }
    }
}
