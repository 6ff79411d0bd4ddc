/*
 * Shows a map inside an Android view controller. It first shows a loading layout and loads either
 * a web map or a mobile map package in the background. It then records the map as a recent map
 * with its saved extent, and only after that swaps in the real map layout and wires up the
 * MapView, toolbar, FABs, compass and bottom and side panels. One MapViewportController takes
 * padding changes from panel state and slide events and from toolbar show and hide, which keeps
 * map content clear of overlapping views. The selection is held in one ElementEntry field:
 * changing it deselects the old element, highlights the new feature or graphic, and fires a
 * "selectedElement" property change. detachView undoes what setup registered, but while the
 * loading view is still up it only flags the load as cancelled so that late async callbacks do
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.esri.appframework.R;
import com.esri.appframework.common.Compass;
import com.esri.appframework.views.ViewAccessoryFab;
import com.esri.apps.analytics.AnalyticsManager;
import com.esri.apps.androidcore.resources.ResourceProvider;
import com.esri.apps.androidcore.resources.ResourceProviderImpl;
import com.esri.apps.androidpopups.RelatedFeatureViewModelFactory;
import com.esri.apps.authentication.account.Account;
import com.esri.apps.authentication.account.AccountManager;
import com.esri.apps.authentication.account.AccountManagerExtensionsKt;
import com.esri.apps.authentication.account.AccountUtils;
import com.esri.apps.authentication.account.DownloadedRecentMap;
import com.esri.apps.authentication.account.OnlineRecentMap;
import com.esri.apps.authentication.account.RecentMap;
import com.esri.apps.authentication.account.SideLoadedRecentMap;
import com.esri.apps.browse.extensions.MobileMapPackageExtensionsKt;
import com.esri.apps.commoncomponents.ActivateListener;
import com.esri.apps.commonruntime.relatedfeature.RelatedFeature;
import com.esri.apps.event.Event;
import com.esri.apps.event.RaisableEventImpl;
import com.esri.apps.legacy.DependencyContainer;
import com.esri.apps.legacy.Observable;
import com.esri.apps.legacy.SnackbarHelper;
import com.esri.apps.legacy.events.activity.OnActivityPauseEvent;
import com.esri.apps.legacy.events.activity.OnActivityResumeEvent;
import com.esri.apps.legacy.function.Supplier;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.apps.legacy.views.ToolbarContainerView;
import com.esri.apps.legacyconcurrency.ListenableFutureUtilsKt;
import com.esri.apps.legacyconcurrency.LoadableFuture;
import com.esri.apps.messaging.MessageFactory;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils;
import com.esri.apps.mvvmcomponents.toolbar.ActionToolbarViewModel;
import com.esri.apps.mvvmcomponents.toolbar.BottomActionToolbarCoordinator;
import com.esri.apps.mvvmcomponents.toolbar.BottomToolbarViewModel;
import com.esri.apps.viewcontrollers.BaseViewController;
import com.esri.apps.viewcontrollers.ViewController;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISSublayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.view.BackgroundGrid;
import com.esri.arcgisruntime.mapping.view.DrawStatus;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedEvent;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.symbology.FillSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

public abstract class MapViewController extends BaseViewController implements Observable, ViewController.VisibilityChangeListener, MapRotationChangedListener, MapScaleChangedListener,
		ViewpointChangedListener, PointConverter
{

	/**
	 * Bundle key under which saveState stores the captured map view state string; setupMapView
	 * reads it back from the saved bundle and restores it after the first completed draw.
	 */
	public static final String KEY_MAP_STATE = "mapState";

	private static final String TAG = "jr";

	/**
	 * Tools added through addMapTool. Their menu configs build the toolbar menu in list order, and
	 * detachView deactivates each one and then empties the list.
	 */
	private List<MapToolBase> mMapToolList = new ArrayList<>();

	/**
	 * Runnables that are run once the map view has finished its first draw.
	 */
	protected List<Runnable> mMapViewDrawnRunnables = new ArrayList<>();

	/**
	 * Null until onMapLoaded creates it. detachView does not clear it, so a later createView sees
	 * it set and goes straight to setupMapView without loading again.
	 */
	protected GeographicMapItem mArcGisGeographicMap;

	/**
	 * The container and its listener are kept as a pair so detachView can remove exactly the
	 * listener that setMapViewContainer added, then drop both.
	 */
	private View mMapViewContainer;
	private MapLayoutChangeListener mMapContainerViewLayoutChangeListener;

	/**
	 * A new instance is made in each setupMapView and disposed and nulled in detachView. Public
	 * methods that touch it check for null because they can run while only the loading layout
	 * exists or after detach.
	 */
	protected MapView mMapView;

	/** View presenter for items that are shown in the toolbar. */
	protected ViewHistoryManager mToolbarViewPresenter;
	/**
	 * These view fields are found in the map layout during setupMapView; detachView nulls the
	 * toolbar-related ones, so they are only usable between setup and detach.
	 */
	protected ViewGroup mToolbarViewGroup;
	protected ViewGroup mAppbarAndTopFabContainerView;
	protected Toolbar mToolbar;
	protected CoordinatorLayout mCoordinatorLayout;
	private ViewGroup mRootView;

	/**
	 * The bundle given to createView, kept because the map layout is built later, when the
	 * asynchronous load completes, and setupMapView needs it then to restore map state.
	 */
	private Bundle mSavedState;

	/**
	 * One registry holding both GraphicsOverlay and Layer keys, looked up by the key object
	 * itself; putting the same key again replaces the presenter, and detachView clears everything.
	 */
	private final Map<Object, ElementPresenter> mElementPresenters = new HashMap<>();
	/**
	 * Overlay created only to highlight a sublayer feature that has no FeatureLayer;
	 * deselectElement removes it from the map view and nulls it on the next selection change.
	 */
	@Nullable
	private GraphicsOverlay mSelectionOverlay;

	protected void onMapViewCreated(View rootView)
	{
		// Default is no-op.
	}

	/**
	 * One viewport shared by the panel, toolbar and viewpoint code; the padding set on it is what
	 * keeps map content out from under the panels and the extended toolbar.
	 */
	@NonNull
	protected final MapViewportController mViewport = new MapViewportController();

	/**
	 * Registered with the bus near the end of setupMapView and unregistered first thing in
	 * detachView once the map layout exists.
	 */
	protected final ActivityEventForwarder mBusListener = new ActivityEventForwarder(this);

	/**
	 * Raised once, by the listener from createDrawStatusListener, on the first COMPLETED draw
	 * status of the current map view.
	 */
	private final RaisableEventImpl<Void> mInitialDrawCompletedEvent = new RaisableEventImpl<>();
	private final RaisableEventImpl<Void> mSidePanelClosedEvent = new RaisableEventImpl<>();

	/**
	 * Raised from mapScaleChanged with the new scale of the source map view; outside code only
	 * receives the read-only event from getMapScaleChangedEvent.
	 */
	private final RaisableEventImpl<Double> mMapScaleChangedEvent = new RaisableEventImpl<>();
	/**
	 * Title taken from a mobile package source in loadMapSource; getMapTitle prefers it over the
	 * map's own title.
	 */
	@Nullable
	private String mRenamedMapTitle;
	/**
	 * Remembers the requested visibility so a MapView created later in setupMapView starts visible
	 * or invisible to match, even if hideMapView ran before it existed.
	 */
	private boolean mMapViewVisible = true;

	/** View that behaves as a bottom sheet. */
	protected View mMapPanelBottomSheetView;

	/** View that behaves as a side panel. */
	protected View mMapPanelSidePanelView;

	protected ToolbarContainerView mToolbarContainerView;
	/**
	 * True from inflateLoadingView until setupMapView replaces the loading content. detachView and
	 * onBackPressed use it to choose between cancelling a load and a full teardown.
	 */
	protected boolean isShowingLoadingView = true;
	/**
	 * Set when the controller is left during loading; onMapLoaded and onMapLoadFailed check it so
	 * that results arriving afterwards build no views and show no errors. Each new loading view
	 * resets it.
	 */
	private AtomicBoolean mMapLoadCancelled = new AtomicBoolean(false);

	/** Triggers related to the map panels. */
	protected List<PanelListener> mMapPanelTriggers = new ArrayList<>();
	/** The panel event handlers, kept so that detachView unsubscribes the same objects attachView subscribed. */
	private final Function2<Object, PanelCoordinator.PanelState, Unit> mPanelStateChangedHandler = this::onPanelStateChanged;
	private final Function2<Object, Float, Unit> mBottomPanelSlideHandler = this::onBottomPanelOffset;
	private final Function2<Object, Float, Unit> mSidePanelSlideHandler = this::onSidePanelSlide;
	private final Function2<Object, Unit, Unit> mPanelHiddenHandler = this::onClearRequested;
	/**
	 * Made through the overridable createTouchListener during field initialisation, so a subclass
	 * override runs before the subclass's own fields and constructor body are set up.
	 */
	private MapTouchDispatcher mMapViewControllerTouchListener = createTouchListener();
	/**
	 * Copy-on-write lists let listeners add or remove themselves while viewpointChanged or
	 * mapRotationChanged is looping over them, without a ConcurrentModificationException.
	 */
	private List<ViewpointChangedListener> mViewpointChangedListenerList = new CopyOnWriteArrayList<>();
	private List<MapRotationChangedListener> mMapRotationChangedListenerList = new CopyOnWriteArrayList<>();
	/**
	 * Backs the Observable listener methods; setSelectedElementState is the only caller that fires
	 * through it, under the name "selectedElement".
	 */
	private final PropertyChangeSupport mPropertyChangeSupport = new PropertyChangeSupport(this);
	/**
	 * Current selection or null. setSelectedElementState compares it by reference to skip setting
	 * the same entry again.
	 */
	private InfoPanelContent.ElementEntry mSelectedElement;

	private FrameLayout mSidePanelContainer;

	/**
	 * Like the touch listener, this comes from an overridable factory during field initialisation,
	 * before any subclass state exists, and the coordinator on the next line is built from it.
	 */
	private ActionToolbarViewModel mBottomToolbar = createBottomToolbarViewModel();

	/**
	 * Activation from the toolbar view model (through setBottomToolbarActivated) and from the
	 * panels (through setActiveFromPanel) both end up in this one coordinator.
	 */
	private BottomActionToolbarCoordinator mBottomActionToolbarCoordinator = new BottomActionToolbarCoordinator(mBottomToolbar);

	/**
	 * Both viewpoint processors are built in setupMapView after the MapView exists, because each
	 * wraps that view in a MapViewpointSource; they are null before the first setup.
	 */
	private ViewpointOperation mViewpointRequestProcessor;

	private ViewpointOperation mZoomToGeometryViewpointRequestProcessor;
	private ResourceProvider mResourceProvider;
	private Compass mCompass;
	private LocatorTask mLocatorTask;
	private LocationHelper mLocationHelper;
	/**
	 * Optional fixed bottom sheet height. When null, updateBottomSheetPeek works out the height
	 * from the root view instead.
	 */
	private Integer mBottomSheetHeight;

	private ViewAccessoryFab mPrimaryFloatingActionButton;
	private ViewAccessoryFab mSecondaryFloatingActionButton;
	private ViewAccessoryFab mMiniFloatingActionButton;
	private ElementViewAccessory mPrimaryFloatingActionButtonAccessory;
	private ElementViewAccessory mSecondaryFloatingActionButtonAccessory;
	private ElementViewAccessory mMiniFloatingActionButtonAccessory;

	/**
	 * Host callbacks: the first is told the item and web map ids when a map opens, the second
	 * clears the launching intent on failure or cancel, and the third decides what back does
	 * during loading.
	 */
	private Function3<String, String, MapViewController, Unit> mCurrentMapChangedHandler;
	private Function0<Unit> mClearIntentHandler;
	private Function0<Boolean> mLoadingBackPressedHandler;
	/**
	 * Asked first by onBackPressed once the map is shown; the default one set in the constructor
	 * hands back to the map panel.
	 */
	private Supplier<Boolean> mBackPressedDelegate;

	protected MapViewController(ItemSource mapSource,
								Function3<String, String, MapViewController, Unit> currentMapChangedHandler,
								Function0<Unit> clearIntentHandler,
								Function0<Boolean>  loadingBackPressedHandler) {
		// Only stores callbacks and the source here; nothing loads until createView.
		super();
		// The toolbar view model reports activation changes through this method reference, which
		// passes them on to the coordinator.
		mBottomToolbar.setActivatedListener(this::setBottomToolbarActivated);

		mCurrentMapChangedHandler = currentMapChangedHandler;
		mClearIntentHandler = clearIntentHandler;
		mLoadingBackPressedHandler = loadingBackPressedHandler;
		// Raw Supplier, so get returns the panel's Boolean as an Object; the field's
		// Supplier<Boolean> type lets onBackPressed read it as a Boolean.
		mBackPressedDelegate = new Supplier() {
			@Override
			public Object get() {
				return handleBackPressed();
			}

			public Boolean handleBackPressed() {
				return mMapPanel.onBackPressed();
			}
		};
		mMapSource = mapSource;
		  // The panel controller is final and outlives attach and detach cycles; detachView resets
		  // it and unsubscribes from it instead of replacing it.
		  mMapPanel = new MapPanelController(new MapRetrieveFunction(this));
	}

	/**
	 * Forwards the bottom toolbar's activation state to the coordinator.
	 */
	private Unit setBottomToolbarActivated(Boolean activated)
	{
		mBottomActionToolbarCoordinator.setActionToolbarViewModelActivated(activated);
		return null;
	}

	/**
	 * Returns the loading root at once. The map layout is added later inside this same root, so
	 * the view handed to the caller stays the one shown.
	 */
	@Override
	public View createView(ViewGroup container, Bundle savedInstanceState)
	{
		mSavedState = savedInstanceState;
		mRootView = inflateLoadingView(container);
		loadMapSource();
		return mRootView;
	}

	/**
	 * Resets the cancel flag so an earlier exit does not cancel this load. It also hides the host
	 * toolbar because the loading layout has its own temporary toolbar.
	 */
	private ViewGroup inflateLoadingView(ViewGroup container) {
		isShowingLoadingView = true;
		mMapLoadCancelled.set(false);

		setToolbarVisibility(View.GONE);

		final ViewGroup rootView = (ViewGroup)getDependencyContainer().getLayoutInflater().inflate(
				R.layout.loading_map_view_content, container, false);

		((Toolbar)rootView.findViewById(R.id.temporary_toolbar)).setNavigationOnClickListener(this::onNavigationClick);

		return rootView;
	}

	/**
	 * Navigation on the temporary toolbar acts as back, which during loading cancels the load and
	 * lets the host handler decide.
	 */
	final void onNavigationClick(View view) {
		onBackPressed();
	}

	/**
	 * An existing map goes straight to view setup, a web map or package source starts loading, and
	 * any other source type starts nothing, leaving the loading layout on screen.
	 */
	private void loadMapSource()
	{
		if (mArcGisGeographicMap != null) {
			setupMapView(mRootView, mSavedState);
		} else if (mMapSource instanceof WebMapSource) {
			WebMapSource arcGisMapItem = (WebMapSource) mMapSource;
			openWebMap(arcGisMapItem.getMap(), arcGisMapItem.getItemId());
		} else if (mMapSource instanceof MobilePackageSource) {
			MobilePackageSource mobileMapPackageItem = (MobilePackageSource) mMapSource;
			mRenamedMapTitle = mobileMapPackageItem.getRenamedTitle();
			openMobileMapPackage(mobileMapPackageItem.getMobileMapPackage(), mobileMapPackageItem.getItemId(), mobileMapPackageItem.getWebmapItemId());
		}

	}

	private ItemSource mMapSource;

	private void openWebMap(ArcGISMap map, String itemId) {
		// Creates a new map from the original map's portal item.
		map = new ArcGISMap(((PortalItem)map.getItem()));
		// mMapInfo stays for the controller's lifetime: setInitialViewpoint2 reads its initial
		// viewpoint, and saveCurrentViewpoint writes the current one back into it.
		mMapInfo = new MapInfo(map, itemId);
		openMapSource(mMapInfo);
	}

    private void openMobileMapPackage(MobileMapPackage mmp, final String itemId, final String webmapItemId) {
		mmp = MobileMapPackageExtensionsKt.copy(mmp);
        // The callback runs later, when loading ends: success opens the first map of the package,
        // and failure logs and shows the error in the loading layout.
        LoadableFuture<MobileMapPackage> future = new LoadableFuture<MobileMapPackage>(mmp, new FutureCallback<MobileMapPackage>() {
            @Override
            public void onSuccess(MobileMapPackage result) {
                openLoadedMap(result);
            }
			public void openLoadedMap(MobileMapPackage result) {
                ArcGISMap map = getFirstMap(result);

                // A package that loads but holds zero maps is reported through showLoadError with
                // a dedicated message and not treated as success.
                if (map == null) {
					showLoadError(new IllegalArgumentException(getString(R.string.eaf_map_package_no_maps_error)));
                }
                else {
                    mMapInfo = new MapInfo(map, itemId, webmapItemId, result);
                    openMapSource(mMapInfo);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
                showLoadError(t);
            }
        });
        // Loading starts only here; if the controller is left before the callback, the cancel flag
        // is checked further on, in onMapLoaded.
        future.loadAsync();
    }

	protected ArcGISMap getFirstMap(MobileMapPackage mmp) {
		// Returns the first map in the package, or null when the package holds none, which
		// openLoadedMap reports as an error.
		return Iterables.getFirst(mmp.getMaps(), null);
	}

    private MapInfo mMapInfo;

	/**
	 * Removes the matching recent entry before recordRecentMap adds a fresh one, records the saved
	 * extent, then starts asynchronous initialisation that ends in onMapLoaded or onMapLoadFailed.
	 */
	private void openMapSource(@NonNull final MapInfo mapInfo) {
		Log.d(TAG, "openMapSource: loading map");

		RecentMap recentMap = RecentMapFactoryKt.fromMapInfo(RecentMap.Companion, mapInfo);
		removeRecentMap(recentMap);

		recordRecentMap(mapInfo);

		RecentMapFactoryKt.initAsync(mapInfo, () -> onMapLoaded(mapInfo), this::onMapLoadFailed);
	}

	/**
	 * Quietly drops the result if loading was cancelled; otherwise builds the map wrapper before
	 * setupMapView, which reads mArcGisGeographicMap.
	 */
	Unit onMapLoaded(MapInfo mapInfo) {
		if (mMapLoadCancelled.get()) {
			Log.d(TAG, "openMapSource: onSuccess: canceled.");
			return Unit.INSTANCE;
		}

		Log.d(TAG, "openMapSource: onSuccess: not canceled.");

		// Only package sources carry a locator task; for web maps this stays null and
		// getLocatorTask2 falls back to the active account's locator.
		mLocatorTask = mapInfo.getMapPackage() != null ? mapInfo.getMapPackage().getLocatorTask() : null;

		trackMapOpened(mapInfo);

		mArcGisGeographicMap = createGeographicMap(mapInfo);

		setupMapView(mRootView, mSavedState);
		return Unit.INSTANCE;
	}

	/**
	 * The failure is always logged, but a cancelled load shows no error text because the user has
	 * already left the loading view.
	 */
	Unit onMapLoadFailed(final Throwable t) {
		Log.e(TAG, "openMapSource: onFailure: ", t);

		if (mMapLoadCancelled.get()) {
			Log.d(TAG, "openMapSource: onSuccess: canceled.");
			return Unit.INSTANCE;
		}

		showLoadError(t);
		return Unit.INSTANCE;
	}

	/**
	 * Sends the loaded map to both analytics trackers; subclasses may override this to change or
	 * skip tracking.
	 */
	protected void trackMapOpened(@NonNull MapInfo mapInfo) {
		AnalyticsTracker.getInstance().trackMaps(mapInfo.getMap());
		AnalyticsTracker2.trackMapContent(AnalyticsManager.INSTANCE, mapInfo.getMap());
	}

	/**
	 * Picks the recent-map kind from the source: a package with an item id is a downloaded entry,
	 * a package without one is side-loaded, and anything else is an online entry.
	 */
	private void recordRecentMap(MapInfo mapInfo) {
		String itemId = mapInfo.getItemId();
		String webmapId = mapInfo.getWebmapItemId();

		// The key passed to getSavedExtent must match the one saveExtentToAccount writes: the package
		// path for packages, the item id for online maps.
		if (mapInfo.getMapPackage() != null) {
			// It is a mobile map package
			String path = mapInfo.getMapPackage().getPath();
			// If the itemId is not defined in the mobile map package, use the path instead
			if (StringUtils.isEmpty(itemId)) {
				// With no item id, the package path becomes the id both for the recents entry and
				// for the map-changed handler.
				itemId = path;
				RecentMap recentMap = new SideLoadedRecentMap(path);
				addRecentMap(recentMap);
			}
			else {
				RecentMap rm = new DownloadedRecentMap(itemId, path, webmapId);
				addRecentMap(rm);
			}
			// Packages look up their saved extent by path, even when they also have an item id, to
			// match the key saveExtentToAccount writes.
			mapInfo.setInitialViewpoint(getSavedExtent(path));
			// Only package sources pass a web map id to the handler; online maps pass null in its
			// place.
			if (mCurrentMapChangedHandler != null) {
				mCurrentMapChangedHandler.invoke(itemId, webmapId, MapViewController.this);
			}
		}
		else {
			RecentMap recentMap = new OnlineRecentMap(itemId);
			addRecentMap(recentMap);
			mapInfo.setInitialViewpoint(getSavedExtent(itemId));
			if (mCurrentMapChangedHandler != null) {
				mCurrentMapChangedHandler.invoke(itemId, null, MapViewController.this);
			}
		}
	}

	private Viewpoint getSavedExtent(String mapKey)
	{
		// May return null for a map never saved before; setInitialViewpoint2 then leaves the map's
		// own initial viewpoint in place.
		return AccountManager.getInstance().getActiveAccount().getExtent(mapKey);
	}

	private void addRecentMap(RecentMap rm) {
		// Recent-map storage is reached through the AccountManager singleton rather than held by
		// this controller.
		AccountManagerExtensionsKt.addRecentMap(AccountManager.getInstance(), rm);
	}

	private void removeRecentMap(RecentMap rm) {
		AccountManagerExtensionsKt.removeRecentMap(AccountManager.getInstance(), rm);
	}

	private void setupMapView(ViewGroup rootView, final Bundle savedState)
	{
		// The map layout is inflated without being attached, then replaces the loading content
		// inside the same root that createView returned.
		LayoutInflater inflater = getDependencyContainer().getLayoutInflater();
		rootView = (ViewGroup)inflater.inflate(getMapViewLayoutId(), rootView, false);

		mRootView.removeAllViews();
		mRootView.addView(rootView);

		// From here on, detachView and onBackPressed treat the controller as fully set up.
		isShowingLoadingView = false;

		mCoordinatorLayout = rootView.findViewById(R.id.eaf_map_view_controller);
		mAppbarAndTopFabContainerView = rootView.findViewById(R.id.eaf_appbar_and_top_fab_container);

		// Puts the app bar container below the status bar by using the top system inset as its top
		// margin. The listener reads the layout params each time, so later inset changes apply as
		// well.
		mAppbarAndTopFabContainerView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
				ViewGroup.LayoutParams params = mAppbarAndTopFabContainerView.getLayoutParams();

				if (params instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
					marginParams.topMargin = windowInsets.getSystemWindowInsetTop();
				}

				return v.onApplyWindowInsets(windowInsets);
			}
		});

		// Asks for a new insets pass so the listener just set also runs for the current window,
		// not only for future changes.
		mAppbarAndTopFabContainerView.requestApplyInsets();

		mToolbarContainerView = rootView.findViewById(R.id.eaf_extended_height_toolbar_container);
		mToolbarViewGroup = mToolbarContainerView.getToolbarViewGroup();
		mToolbar = mToolbarContainerView.getToolbar();
		mToolbarViewPresenter = new ViewHistoryManager(mToolbarContainerView.getToolbarViewGroup(), mToolbar);
		// The extended toolbar starts hidden; showToolbar and hideToolbar switch between it and
		// the host toolbar and adjust the padding.
		mToolbarContainerView.setVisibility(View.GONE);

		mSidePanelContainer = rootView.findViewById(R.id.map_panel_side_panel_container);

		mPrimaryFloatingActionButton = rootView.findViewById(R.id.eaf_primary_fab);
		mSecondaryFloatingActionButton = rootView.findViewById(R.id.eaf_secondary_fab);
		mMiniFloatingActionButton = rootView.findViewById(R.id.mini_fab);

		mCompass = rootView.findViewById(R.id.eaf_map_view_controller_compass);

		// Subclass hook called once the layout views are found but before this method creates the
		// MapView and its processors.
		onMapViewCreated(rootView);

		mMapView = new MapView(getContext());
		// The viewport is pointed at the new view before anything sets viewpoints through it.
		mViewport.setMapView(mMapView);

		// Both processors wrap the view created just above, so they cannot be built any earlier.
		mViewpointRequestProcessor = createViewpointRequestProcessor();
		mZoomToGeometryViewpointRequestProcessor = createZoomRequestProcessor();

		try {
			Log.d(TAG, "createView: setMap()");
			// The saved initial viewpoint is put on the map before the map is given to the view,
			// so the first thing shown is the remembered extent.
			setInitialViewpoint2();
			mMapView.setMap(mArcGisGeographicMap.getMap());
			Log.d(TAG, "createView: setMap() done.");
		}
		catch (Throwable ex) {
			Log.e(TAG, "Error setting map into MapView!", ex);
		}
		mMapView.addViewpointChangedListener(this);
		mMapView.addMapRotationChangedListener(this);
		mMapView.addMapScaleChangedListener(this);

		mMapView.addDrawStatusChangedListener(createDrawStatusListener());
		mMapView.setAttributionTextVisible(false);
		// Uses the remembered visibility, so a hideMapView call made during loading still takes
		// effect.
		mMapView.setVisibility(mMapViewVisible ? View.VISIBLE : View.INVISIBLE);
		mMapViewControllerTouchListener.attach(mMapView);

		((FrameLayout)rootView.findViewById(R.id.eaf_map_frameLayout)).addView(mMapView);

		if (mCompass != null)
		{
			// The compass gets rotation through this controller's fan-out list, so detachView can
			// remove it with removeMapRotationChangedListener.
			addMapRotationChangedListener(mCompass);
			mCompass.setOnClickListener(createCompassClickListener());
		}

		updateToolbar2();

		// Saved state is restored only after the first completed draw, since the runnable is
		// queued for the draw status listener added above.
		if (savedState != null)
		{
			// Local copies tie the runnable to this view and this state string, even if the fields
			// change before the first draw.
			final MapView mapView = mMapView;
			final String mapState = savedState.getString(KEY_MAP_STATE);
			addMapDrawnRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					MapViewStateUtils.restoreMapViewState(mapView, mapState);
				}
			});
		}

		setupBackgroundGrid();

		mBusListener.registerWithBus();

		// The container id depends on the compact flag; a layout without that container simply
		// gets no bottom toolbar view.
		ViewGroup bottomToolbarContainer = rootView.findViewById(getBottomToolbarContainerId());
		if (bottomToolbarContainer != null)
		{
			final View view = DataBindingUtils.createView(mRootView.getContext(), rootView, (ViewModel) mBottomToolbar);
			bottomToolbarContainer.addView(view);
		}

		// From now on, height changes of the map layout resize the bottom sheet through
		// MapLayoutChangeListener.
		setMapViewContainer(rootView);

		// Order matters: the panel views must exist before events are subscribed, and the triggers
		// need the FABs found earlier.
		setupPanels();
		subscribePanelEvents();
		createPanelTriggers();

		// Hiding the map panel clears the selection; detachView unsubscribes the same handler
		// object.
		mMapPanel.getOnHidden().subscribe(mPanelHiddenHandler);
	}

	/**
	 * Clears the selection when the map panel is hidden.
	 */
	Unit onClearRequested(Object id, Unit o)
	{
		// The id and payload arguments are not used; any hide of the map panel clears the
		// selection.
		clearSelection();
		return Unit.INSTANCE;
	}

	/**
	 * @return The ID for the bottom toolbar container. This is different depending on the active layout.
	 */
	private int getBottomToolbarContainerId()
	{
		// Reads the same resource flag as isCompact, so the result follows the configuration of
		// the current context.
		return isCompact()
				? R.id.eaf_map_view_controller_bottom_toolbar_container
				: R.id.eaf_map_view_controller_bottom_toolbar_container_tablet;
	}

	/**
	 * Creates and sets up the bottom and side panels.
	 */
	private void setupPanels()
	{
		// The bottom sheet is made inside the coordinator layout and the side panel inside its own
		// container.
		mMapPanelBottomSheetView = mMapPanel.createBottomPanelView(mCoordinatorLayout);
		View bottomToolbarContainer = mCoordinatorLayout.findViewById(R.id.eaf_map_view_controller_bottom_toolbar_container);
		// Raises the bottom toolbar container one z step above the bottom sheet, so the toolbar
		// draws on top of the sheet.
		bottomToolbarContainer.setZ(mMapPanelBottomSheetView.getZ() + 1);

		mMapPanelSidePanelView = mMapPanel.createSidePanelView(mSidePanelContainer);
	}

	/**
	 * Subscribes to all of the panel events.
	 */
	private void subscribePanelEvents()
	{
		// Each handler is a stored field, so unsubscribePanelEvents can remove the same objects
		// later.
		mMapPanel.getPanelState().getValueChangedEvent().subscribe(mPanelStateChangedHandler);
		mMapPanel.getOnBottomPanelSlide().subscribe(mBottomPanelSlideHandler);
		mMapPanel.getOnSidePanelSlide().subscribe(mSidePanelSlideHandler);
	}

	/**
	 * Creates the triggers for the map panels. The triggers control what happens when showing and hiding the panels.
	 */
	private void createPanelTriggers()
	{
		// Two FAB controllers, one for the primary and one for the secondary FAB, are added ahead
		// of the activation handlers.
		BottomPanelFabController fabController = new BottomPanelFabController();
		fabController.setFab(mPrimaryFloatingActionButton);
		mMapPanelTriggers.add(fabController);

		fabController = new BottomPanelFabController();
		fabController.setFab(mSecondaryFloatingActionButton);
		mMapPanelTriggers.add(fabController);

		// On compact layouts only the bottom panel drives the toolbar coordinator, and on wide
		// layouts only the side panel does, so one panel type per layout controls toolbar
		// activation.
		ActivateListener bottomPanelActivateListener = new ActivateListener()
		{
			@Override
			public void onActivated()
			{
				if (isCompact())
				{
					mBottomActionToolbarCoordinator.setActiveFromPanel(true);
				}
			}

			@Override
			public void onDeactivated()
			{
				if (isCompact())
				{
					mBottomActionToolbarCoordinator.setActiveFromPanel(false);
				}
			}
		};

		BottomPanelActivationHandler bottomPanelActivationHandler = new BottomPanelActivationHandler(bottomPanelActivateListener);
		mMapPanelTriggers.add(bottomPanelActivationHandler);

		ActivateListener sidePanelActivateListener = new ActivateListener()
		{
			@Override
			public void onActivated()
			{
				if (!isCompact())
				{
					mBottomActionToolbarCoordinator.setActiveFromPanel(true);
				}
			}

			@Override
			public void onDeactivated()
			{
				if (!isCompact())
				{
					mBottomActionToolbarCoordinator.setActiveFromPanel(false);
				}
			}
		};

		SidePanelActivationHandler sidePanelActivationHandler = new SidePanelActivationHandler(sidePanelActivateListener);
		mMapPanelTriggers.add(sidePanelActivationHandler);

		// Each trigger is given the panel controller once here; removePanelTriggers later calls
		// onPanelChanged on each of them and empties the list.
		for (PanelListener listener : mMapPanelTriggers)
		{
			listener.onPanelEvent(mMapPanel);
		}
	}

	/**
	 * If the bottom panel is a bottom sheet, uses the slide offset to update the map's bottom padding.
	 * @param bottomSheet Unused bottom sheet.
	 * @param slideOffset Slide offset of the bottom panel.
	 */
	Unit onBottomPanelOffset(Object bottomSheet, float slideOffset)
	{
		// For offsets at or below zero, the bottom padding follows the sheet's on-screen height;
		// for example, a sheet showing 300 px gives a padding of 300. Positive offsets leave the
		// padding as it was.
		if (slideOffset <= 0)
		{
			double paddingBottom = getVisibleHeight(mMapPanelBottomSheetView);
			mViewport.setPaddingBottom(paddingBottom);
		}

		return Unit.INSTANCE;
	}

	/**
	 * Based on the panel's state, this may update the map's padding.
	 * @param panelCoordinator Panel coordinator. Not used.
	 * @param panelState State of the panel to which the map changed.
	 */
	Unit onPanelStateChanged(Object panelCoordinator, PanelCoordinator.PanelState panelState)
	{
		// Collapsed sets the padding to the sheet's visible height and hidden sets it to zero; the
		// side panel states set or clear the start padding, and any other state changes nothing.
		if (panelState == PanelCoordinator.PanelState.BOTTOM_PANEL_COLLAPSED)
		{
			double paddingBottom = getVisibleHeight(mMapPanelBottomSheetView);
			mViewport.setPaddingBottom(paddingBottom);
		}
		else if (panelState == PanelCoordinator.PanelState.BOTTOM_PANEL_HIDDEN)
		{
			mViewport.setPaddingBottom(0);
		}
		else if (panelState == PanelCoordinator.PanelState.SIDE_PANEL_OPEN)
		{
			// getDimension returns pixels, so the full side panel width in pixels becomes the
			// start padding while the panel is open.
			float sidePanelWidth = getContext().getResources().getDimension(R.dimen.side_panel_width);
			mViewport.setPaddingStart(sidePanelWidth);
		}
		else if (panelState == PanelCoordinator.PanelState.SIDE_PANEL_CLOSED)
		{
			mViewport.setPaddingStart(0);
		}

		return Unit.INSTANCE;
	}

	/**
	 * Called to update the viewport padding when the side panel's translation changes.
	 * @param panelCoordinator Unused param.
	 * @param slideFloat A value representing how much the panel has been translated.
	 */
	Unit onSidePanelSlide(Object panelCoordinator, float slideFloat)
	{
		// Compact layouts never pad the start edge. On wide layouts the padding grows with the
		// slide: for a 320 px panel, slideFloat 0.5 gives 160 and 1.0 gives 320.
		if (isCompact())
		{
			mViewport.setPaddingStart(0);
		}
		else
		{
			float sidePanelWidth = getContext().getResources().getDimension(R.dimen.side_panel_width);
			double paddingStart = slideFloat * sidePanelWidth;
			mViewport.setPaddingStart(paddingStart);
		}

		return Unit.INSTANCE;
	}

	protected void setMapViewContainer(View rootView)
	{
		// Replaces the container reference without removing any earlier listener, so this is
		// expected to run once per setup, with detachView removing the listener.
		mMapViewContainer = rootView;
		mMapContainerViewLayoutChangeListener = new MapLayoutChangeListener();
		mMapViewContainer.addOnLayoutChangeListener(mMapContainerViewLayoutChangeListener);
	}

	/**
	 * Sets the bottom sheet's height to the given value. If this is non null, it takes precedence over the default behavior.
	 * @param bottomSheetHeight Bottom sheet's new height.
	 */
	public void setBottomSheetHeight(Integer bottomSheetHeight)
	{
		// Needs the bottom sheet view created in setupMapView, because updateBottomSheetPeek
		// resizes it right away.
		mBottomSheetHeight = bottomSheetHeight;
		updateBottomSheetPeek(mRootView);
	}

	/**
	 * Updates the bottom sheet's height and peek height.
	 * @param rootView Unused; the controller's root view is used instead.
	 */
	protected void updateBottomSheetPeek(View rootView)
	{
		// A fixed height is used for both the sheet height and the peek, so the sheet peeks at its
		// full height.
		if (mBottomSheetHeight != null)
		{
			setViewHeight(mMapPanelBottomSheetView, mBottomSheetHeight);
			BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(mMapPanelBottomSheetView);
			bottomSheetBehavior.setPeekHeight(mBottomSheetHeight);
		}
		else
		{
			// Example: a root of 1800 px, an offset of 0 and a visible 200 px toolbar give a sheet
			// of 1800 and a peek of (1800 - 200) / 2 = 800; with the toolbar hidden the peek is
			// 900. The division is integer.
			int viewHeight = mRootView.getHeight();
			int bottomPeek = getPeekHeightOffset();
			int toolbarHeight = mToolbarContainerView.getVisibility() == View.VISIBLE ? mToolbarContainerView.getHeight() : 0;

			viewHeight = viewHeight - bottomPeek;

			setViewHeight(mMapPanelBottomSheetView, viewHeight);

			int peekHeight = (viewHeight - toolbarHeight) / 2;
			BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(mMapPanelBottomSheetView);
			bottomSheetBehavior.setPeekHeight(peekHeight);
		}
	}

	/**
	 * Override to reserve extra space below the bottom panel.
	 * @return The amount subtracted from the root view's height when sizing the bottom sheet.
	 */
	protected int getPeekHeightOffset()
	{
		// Subclasses return a positive value to shrink the sheet; the default of 0 lets the sheet
		// take the root's full height.
		return 0;
	}

	/**
	 * Sets the given view's height param to the given one.
	 * @param view View to be changed.
	 * @param height New height.
	 */
	protected void setViewHeight(View view, int height)
	{
		// Setting the changed params back on the view makes it lay out again with the new height;
		// the view must already have layout params.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	/**
	 * Picks the message by error type, then swaps the spinner for the error box in the loading
	 * layout; it relies on the loading layout still being the root's content.
	 */
	private void showLoadError(Throwable t) {
		// Clear the intent that requested this map.
		if (mClearIntentHandler != null) {
			// Clears the launching intent so the same failing map request is not opened again from
			// it.
			mClearIntentHandler.invoke();
		}

		String message = null;

		if (t != null && t instanceof ArcGISRuntimeException) {
			ArcGISRuntimeException ex = (ArcGISRuntimeException) t;

			// isRuntimeError7 matches leave the message null, so the error box shows no text; web
			// maps from versions before 2 get the unsupported message.
			if (ArcGisErrors.isRuntimeError7(ex))  {
				message = null;
			} else if (ArcGisErrors.isWebMapVersionPre2Error(ex))  {
				message = getString(R.string.eaf_webmap_not_supported_error);
			} else {
				// Other runtime errors put the cause's localized message into the format string,
				// or use the default text when there is no cause.
				if (t.getCause() != null) {
					message = getOpenErrorMessage(t.getCause());
				}
				else {
					message = getDefaultErrorMessage();
				}
			}
		}
		else {
			// Non-runtime throwables show their own localized message unchanged.
			message = t.getLocalizedMessage();
		}

		View spinner = mRootView.findViewById(R.id.loading_map_spinner);
		ViewGroup errorContainer = mRootView.findViewById(R.id.loading_map_error);
		TextView errorMessage = errorContainer.findViewById(R.id.loading_map_error_message);

		spinner.setVisibility(View.INVISIBLE);
		errorContainer.setVisibility(View.VISIBLE);
		errorMessage.setText(message);
	}

	private String getOpenErrorMessage(@NonNull Throwable t) {
		// The cause's localized message fills the format argument of the error string.
		return getString(R.string.eaf_open_map_source_error_format, t.getLocalizedMessage());
	}

	private String getDefaultErrorMessage() {
		return getString(R.string.eaf_open_map_source_error);
	}

	/**
	 * Creates the bottom toolbar's view model. Subclasses might want to override this if they want to show different items than the base class.
	 * @return View model for the bottom toolbar.
	 */
	protected ActionToolbarViewModel createBottomToolbarViewModel()
	{
		// Called from a field initialiser during construction, so overrides must not rely on
		// subclass fields.
		return new BottomToolbarViewModel();
	}

	@Override
	public void detachView()
	{
		// While loading, nothing from the map layout has been registered, so this only cancels the
		// pending load, clears the intent and returns without calling super.
		if (isShowingLoadingView) {
			mMapLoadCancelled.set(true);
			if (mClearIntentHandler != null) {
				mClearIntentHandler.invoke();
			}
			return;
		}

		// Unregistered first, so pause and resume events no longer reach a map view that is about
		// to be disposed.
		mBusListener.unregisterFromBus();

		// The viewpoint is saved while the map view still exists, because it is read from the live
		// view before dispose further down.
		saveCurrentViewpoint();

		// The compass was added to the rotation fan-out list in setup and is removed the same way.
		if (mCompass != null)
		{
			removeMapRotationChangedListener(mCompass);
		}

		if (mMapViewContainer != null && mMapContainerViewLayoutChangeListener != null)
		{
			mMapViewContainer.removeOnLayoutChangeListener(mMapContainerViewLayoutChangeListener);
			mMapViewContainer = null;
			mMapContainerViewLayoutChangeListener = null;
		}

		// The touch dispatcher lets go of the map view before the view is disposed.
		mMapViewControllerTouchListener.detach();

		if (mMapView != null)
		{
			mMapView.removeViewpointChangedListener(this);
			mMapView.removeMapScaleChangedListener(this);

			// Overlays are cleared and the map is detached before dispose; after that the field
			// and the viewport's reference are nulled so no later call reaches the disposed view.
			mMapView.getGraphicsOverlays().clear();

			mMapView.setMap(null);
			mMapView.dispose();
		}

		mRootView = null;
		mMapView = null;
		mViewport.setMapView(null);
		// The top padding is reset because showToolbar adds to it; a later setup then starts from
		// zero padding.
		mViewport.setPaddingTop(0);

		// Each tool is deactivated before the list is emptied, so no tool stays active across a
		// teardown.
		for (MapToolBase mapTool : mMapToolList)
		{
			mapTool.deactivate();
		}

		mMapToolList.clear();

		clearSelection();

		mElementPresenters.clear();
		mCompass = null;
		mToolbar = null;
		mToolbarViewGroup = null;
		mAppbarAndTopFabContainerView = null;
		mToolbarContainerView = null;
		mToolbarViewPresenter = null;
		// The panel is reset before its handlers are unsubscribed and its triggers are told
		// onPanelChanged.
		mMapPanel.reset();
		unsubscribePanelEvents();
		removePanelTriggers();

		mMapPanel.getOnHidden().unsubscribe(mPanelHiddenHandler);

		// super runs last, after every registration this class made has been undone.
		super.detachView();
	}

	/**
	 * Unsubscribes the event handlers for the panel's events.
	 */
	private void unsubscribePanelEvents()
	{
		// Removes the exact handler objects that subscribePanelEvents added, so no callbacks reach
		// this controller after detach.
		mMapPanel.getPanelState().getValueChangedEvent().unsubscribe(mPanelStateChangedHandler);
		mMapPanel.getOnBottomPanelSlide().unsubscribe(mBottomPanelSlideHandler);
		mMapPanel.getOnSidePanelSlide().unsubscribe(mSidePanelSlideHandler);
	}

	/**
	 * This should get called during detach. It will handle removing the panel triggers.
	 */
	private void removePanelTriggers()
	{
		// Each trigger gets onPanelChanged before the list is emptied, so a new setup can add
		// fresh triggers without keeping old ones.
		for (PanelListener listener : mMapPanelTriggers)
		{
			listener.onPanelChanged();
		}

		mMapPanelTriggers.clear();
	}

	/**
	 * Expects mMapInfo and mArcGisGeographicMap to be set; a null saved viewpoint leaves the map's
	 * own initial viewpoint in place.
	 */
	public void setInitialViewpoint2()
	{
		Viewpoint extent = mMapInfo.getInitialViewpoint();
		if (extent != null) {
			mArcGisGeographicMap.getMap().setInitialViewpoint(extent);
		}
	}

	/**
	 * @return The saved state, including the map view's state when the map view exists.
	 */
	@Override
	public Bundle saveState()
	{
		// The base state is always returned; the map state string is added only while a MapView
		// exists.
		Bundle state = super.saveState();

		if (mMapView != null)
		{
			String mapState = MapViewStateUtils.captureMapViewState(mMapView);

			state.putString(KEY_MAP_STATE, mapState);
		}

		return state;
	}

	/**
	 * On wide layouts the title comes from getMapTitle, falling back to the base title when that
	 * is null.
	 */
	@Override
	public String getTitle()
	{
		// Hide the title on compact layout.
		if (isCompact())
		{
			return "";
		}

		String title = getMapTitle();

		if (title != null)
		{
			return title;
		}

		return super.getTitle();
	}

	@Nullable
	protected String getMapTitle()
	{
		// Takes the renamed package title first, then the map's title, and null when neither
		// exists, for example during loading.
		return mRenamedMapTitle != null ? mRenamedMapTitle : mArcGisGeographicMap != null ? mArcGisGeographicMap.getTitle() : null;
	}

	/**
	 * The panels are hidden before the base up handling runs.
	 */
	@Override
	public boolean onUpPressed()
	{
		// Hide the panel before navigating up.
		mMapPanel.hideAll();

		return super.onUpPressed();
	}

	/**
	 * During loading this cancels, clears the intent and returns whatever the host handler
	 * decides; that handler is invoked without a null check, so hosts must supply one.
	 */
	@Override
	public boolean onBackPressed()
	{
		if (isShowingLoadingView) {
			mMapLoadCancelled.set(true);
			if (mClearIntentHandler != null) {
				mClearIntentHandler.invoke();
			}

			return mLoadingBackPressedHandler.invoke();
		}

		// Once the map is shown, the delegate (by default the map panel) gets the first chance,
		// and the base handling runs only if it declines or is null.
		boolean handled = mBackPressedDelegate != null && mBackPressedDelegate.get();

		return handled || super.onBackPressed();
	}

	public ViewAccessoryFab getPrimaryFab()
	{
		return mPrimaryFloatingActionButton;
	}

	public ViewAccessoryFab getSecondaryFab()
	{
		return mSecondaryFloatingActionButton;
	}

	/**
	 * @return The FAB used on the current layout.
	 */
	public ViewAccessoryFab getAdaptiveFab()
	{
		// Compact layouts use the mini FAB in the place of the secondary FAB;
		// setAdaptiveFabAccessory makes the same choice.
		return isCompact() ? mMiniFloatingActionButton : mSecondaryFloatingActionButton;
	}

	/**
	 * Forwards every MapView viewpoint change to each registered listener in the order they were
	 * added.
	 */
	@Override
	public void viewpointChanged(final ViewpointChangedEvent viewpointChangedEvent)
	{
		for (ViewpointChangedListener listener : mViewpointChangedListenerList)
		{
			listener.viewpointChanged(viewpointChangedEvent);
		}
	}

	@Override
	public void mapRotationChanged(MapRotationChangedEvent event) {
		// Forwards rotation changes, including to the compass that was added during setup.
		for (MapRotationChangedListener listener : mMapRotationChangedListenerList)
		{
			listener.mapRotationChanged(event);
		}
	}

	@Override
	public void mapScaleChanged(MapScaleChangedEvent event) {
		// Reads the scale from the view that raised the event instead of the mMapView field.
		mMapScaleChangedEvent.raise(this, event.getSource().getMapScale());
	}

	/**
	 * Nothing is needed before the visibility change; only the completed change is handled below.
	 */
	@Override
	public void onVisibilityChanging(ViewController vc, int visibility) {

	}

	@Override
	public void onVisibilityChanged(ViewController vc, int visibility) {
		// Rebuilds the toolbar title and menu each time the controller becomes visible, since
		// tools or the title may have changed while it was hidden.
		if (visibility == View.VISIBLE) {
			updateToolbar2();
		}
	}

	@Override
	public Point convertToAndroidPoint(com.esri.arcgisruntime.geometry.Point esriPoint)
	{
		// Returns null when there is no map view, during loading or after detach.
		if (mMapView == null)
		{
			return null;
		}

		return mMapView.locationToScreen(esriPoint);
	}

	@Override
	public com.esri.arcgisruntime.geometry.Point convertToEsriPoint(Point androidPoint)
	{
		// Same null rule as convertToAndroidPoint, for screen-to-map conversion.
		if (mMapView == null)
		{
			return null;
		}

		return mMapView.screenToLocation(androidPoint);
	}

	public void onActivityPause(OnActivityPauseEvent event)
	{
		// Saves the current viewpoint before pausing the map view.
		saveCurrentViewpoint();

		if (mMapView != null)
		{
			mMapView.pause();
		}
	}

	public void onActivityResume(OnActivityResumeEvent event)
	{
		// Resumes only when a map view exists; resume events during loading are ignored.
		if (mMapView != null)
		{
			mMapView.resume();
		}
	}

	/**
	 * @return The geographic map bound to this map view controller.
	 */
	@NonNull
	public GeographicMapItem getGeographicMap()
	{
		// Marked non-null, but it is null until the map has loaded.
		return mArcGisGeographicMap;
	}

	@Override
	public Activity getActivity()
	{
		// Comes from the dependency container on each call, so it follows the current activity.
		return getDependencyContainer().getCurrentActivity();
	}

	@NonNull
	public MapViewportController getViewport()
	{
		return mViewport;
	}

	public MapTouchDispatcher getTouchListener()
	{
		return mMapViewControllerTouchListener;
	}

	public void setTouchListener(MapTouchDispatcher touchListener)
	{
		// Ignored completely when there is no map view, leaving the old dispatcher in the field;
		// otherwise the old one is detached before the new one attaches, and null leaves no
		// dispatcher at all.
		if (mMapView == null)
		{
			return;
		}

		if (mMapViewControllerTouchListener != null)
		{
			mMapViewControllerTouchListener.detach();
		}

		mMapViewControllerTouchListener = touchListener;

		if (mMapViewControllerTouchListener != null)
		{
			mMapViewControllerTouchListener.attach(mMapView);
		}
	}

	public void addViewpointChangedListener(ViewpointChangedListener listener)
	{
		// Listeners are called from viewpointChanged; adding the same listener twice calls it
		// twice.
		mViewpointChangedListenerList.add(listener);
	}

	public void removeViewpointChangedListener(ViewpointChangedListener listener)
	{
		mViewpointChangedListenerList.remove(listener);
	}

	public void addMapRotationChangedListener(MapRotationChangedListener listener)
	{
		mMapRotationChangedListenerList.add(listener);
	}

	public void removeMapRotationChangedListener(MapRotationChangedListener listener)
	{
		mMapRotationChangedListenerList.remove(listener);
	}

	/**
	 * Event that listens to map's scale changes.
	 * @return Event that raises when the map's scale changes.
	 */
	public Event<Double> getMapScaleChangedEvent()
	{
		// Callers can subscribe but cannot raise; raising happens only inside mapScaleChanged.
		return mMapScaleChangedEvent.getReadOnlyEvent();
	}

	/**
	 * @return The LocationDisplay of the map, or null if there is no map view. This is the same as
	 * calling {@link MapView#getLocationDisplay()}, without any additional setup.
	 */
	public LocationDisplay getLocationDisplay()
	{
		// Returns null during loading or after detach; start and stop location updates check for
		// that.
		return mMapView != null ? mMapView.getLocationDisplay() : null;
	}

	@NonNull
	public List<MapToolBase> getMapTools()
	{
		// A read-only view over the live list, so later addMapTool calls show through it.
		return Collections.unmodifiableList(mMapToolList);
	}

	public void addMapTool(MapToolBase tool)
	{
		// Null is ignored. A tool learns its controller and whether it is available for the
		// current map before the toolbar menu is rebuilt to include it.
		if (tool == null)
		{
			return;
		}

		tool.setMapViewController(this);
		mMapToolList.add(tool);
		tool.updateAvailability(mArcGisGeographicMap);
		updateToolbar2();
	}

	public SpatialReference getSpatialReference()
	{
		// Null without a map view, otherwise the view's spatial reference.
		return mMapView == null ? null : mMapView.getSpatialReference();
	}

	public List<Layer> getLayers()
	{
		// Reads from the map wrapper, so it needs the map to have loaded.
		return mArcGisGeographicMap.getOperationalLayers();
	}

	public Geometry getMapGeometry()
	{
		// The full extent of the loaded map wrapper, not the part currently shown.
		return getGeographicMap().getFullExtent();
	}

	/**
	 * Moves the viewpoint to the given element using the viewpoint request processor.
	 *
	 * @param geoElement The geoElement to set as the viewpoint.
	 * @param presenter The geoPresenter assigned to the geoElement.
	 */
	public void setViewpointToElement(GeoElement geoElement, ElementPresenter presenter)
	{
		// Goes through the decision chain built in createViewpointRequestProcessor, which chooses
		// between a scale change, no move, a small pan or a jump.
		mViewpointRequestProcessor.run(ViewpointRequest.Companion.fromGeoElement(geoElement, presenter));
	}

	public ListenableFuture<Boolean> setViewpointToEnvelope(Envelope envelope)
	{
		// A null envelope gives a failed future instead of throwing.
		if (envelope == null)
		{
			return ListenableFutureUtilsKt.createFailedListenableFuture(new RuntimeException("envelope is null"));
		}

		// The envelope is expanded by the factor 1.2 through GeometryUtils before fitting, so the
		// geometry does not touch the view edges; the fit uses zero padding.
		Envelope adjustedEnvelope = GeometryUtils.expandEnvelope(envelope, 1.2f);
		return mViewport.setViewpointGeometry(adjustedEnvelope, 0);
	}

	/**
	 * Zooms to the element's geometry using the zoom request processor. Does nothing if the element has no geometry.
	 *
	 * @param geoElement The geoElement to set as the viewpoint.
	 * @param presenter The geoPresenter assigned to the geoElement.
	 */
	public void zoomToElementGeometry(GeoElement geoElement, ElementPresenter presenter)
	{
		// Elements without geometry are skipped, so a thumbnail tap on them does nothing.
		if (geoElement.getGeometry() != null)
		{
			mZoomToGeometryViewpointRequestProcessor.run(ViewpointRequest.Companion.fromGeoElement(geoElement, presenter));
		}
	}

	public void addGraphicsOverlay2(GraphicsOverlay overlay)
	{
		// Without a map view the overlay is not kept anywhere; the call is only logged.
		if (mMapView == null)
		{
			Log.d(TAG, "addGraphicsOverlay(): MapView is null!");
			return;
		}

		mMapView.getGraphicsOverlays().add(overlay);
	}

	public boolean removeGraphicsOverlay2(GraphicsOverlay overlay)
	{
		// Returns false without a map view, otherwise whether the view's list held the overlay.
		if (mMapView == null)
		{
			Log.d(TAG, "removeGraphicsOverlay(): MapView is null!");
			return false;
		}

		return mMapView.getGraphicsOverlays().remove(overlay);
	}

	/**
	 * @return True if and only if the compact layout is in use.
	 */
	public boolean isCompact()
	{
		// Read from the resource flag each time, so the answer follows the current configuration.
		return getContext().getResources().getBoolean(R.bool.eaf_map_view_controller_is_compact);
	}

	/**
	 * Gets the locator task.
	 *
	 * @return The map package's locator task, or the active account's locator if there is none.
	 */
	public LocatorTask getLocatorTask2()
	{
		// A package's own locator wins; web maps fall back to the active account.
		return mLocatorTask == null ? AccountUtils.getLocatorFromActiveAccount() : mLocatorTask;
	}

	public LocationHelper getLocationHelper()
	{
		// Created lazily on first use and then reused; start and stop updates go through this
		// getter.
		if (mLocationHelper == null)
		{
			mLocationHelper = LocationHelperFactory.getInstance(getContext()).createDefaultLocationHelper();
		}

		return mLocationHelper;
	}

	/**
	 * Displays a rationale to the user. This allows the user to launch the settings activity that can then be used to turn the location on.
	 * @param requestCode the request code the settings activity is started with.
	 */
	public void showLocationRationale(int requestCode)
	{
		// The snackbar helper is anchored to the root view and given the action colour before the
		// settings snackbar is built with the request code.
		SnackbarHelper snackbarHelper = createSnackbarHelper();
		snackbarHelper.setActionColor(getActivity().getResources().getColor(R.color.snackbar_action_text_color));
		Snackbar snackbar = SettingsSnackbars.createAppSettingsSnackbar(getActivity(), snackbarHelper, requestCode, R.string.eaf_allow_location_message);
		snackbar.show();
	}

	public void stopLocationUpdates()
	{
		// The display is stopped only when a map view exists, but the helper is disabled either
		// way.
		LocationDisplay locationDisplay = getLocationDisplay();

		if (locationDisplay != null)
		{
			locationDisplay.stop();
		}

		getLocationHelper().setEnabled(false);
	}

	public void startLocationUpdates()
	{
		// Mirrors stopLocationUpdates: the display starts asynchronously if present, and the
		// helper is enabled regardless.
		LocationDisplay locationDisplay = getLocationDisplay();

		if (locationDisplay != null)
		{
			locationDisplay.startAsync();
		}

		getLocationHelper().setEnabled(true);
	}

	public ElementViewAccessory getPrimaryFabAccessory()
	{
		return mPrimaryFloatingActionButtonAccessory;
	}
	public void setPrimaryFabAccessory(ElementViewAccessory accessory)
	{
		// Null hides the primary FAB; any other accessory shows it. The secondary and mini setters
		// below change only the accessory, not visibility.
		mPrimaryFloatingActionButtonAccessory = accessory;
		mPrimaryFloatingActionButton.setViewAccessory(mPrimaryFloatingActionButtonAccessory);
		if (accessory == null)
		{
			mPrimaryFloatingActionButton.setVisibility(View.GONE);
		}
		else
		{
			mPrimaryFloatingActionButton.show();
		}
	}

	public void setSecondaryFabAccessory(ElementViewAccessory accessory)
	{
		// Needs the FAB found in setupMapView.
		mSecondaryFloatingActionButtonAccessory = accessory;
		mSecondaryFloatingActionButton.setViewAccessory(mSecondaryFloatingActionButtonAccessory);
	}

	public void setMiniFabAccessory(ElementViewAccessory accessory)
	{
		// The mini FAB is the one the adaptive methods use on compact layouts.
		mMiniFloatingActionButtonAccessory = accessory;
		mMiniFloatingActionButton.setViewAccessory(mMiniFloatingActionButtonAccessory);
	}

	/**
	 * Sets either the mini or secondary FAB's accessory.
	 * @param accessory New FAB accessory.
	 */
	public void setAdaptiveFabAccessory(ElementViewAccessory accessory)
	{
		// Uses the same compact check as getAdaptiveFab, so the accessory goes to whichever FAB
		// that returns.
		if (isCompact())
		{
			setMiniFabAccessory(accessory);
		}
		else
		{
			setSecondaryFabAccessory(accessory);
		}
	}

	@Override
	public void onConfigurationChange(Configuration config)
	{
		// A configuration change dismisses the bottom panel; nothing else is rebuilt here.
		mMapPanel.dismissBottomPanel();
	}

	public Compass getCompass()
	{
		return mCompass;
	}

	@Override
	public MenuItem getMenuItem(int id)
	{
		// Looks in the host container's toolbar, not in the extended toolbar held in mToolbar.
		Toolbar toolbar = getToolbarFromContainer();

		if (toolbar != null)
		{
			Menu menu = toolbar.getMenu();

			if (menu != null)
			{
				return menu.findItem(id);
			}
		}

		return null;
	}

	/**
	 * Rotates the map to the given angle in degrees.
	 * @param degrees Rotation angle of the map. 0 is north.
	 * @return Future that completes when the rotation is complete, or a failed future if there is no map view.
	 */
	public ListenableFuture<Boolean> setViewpointRotation(double degrees)
	{
		// Fails through a failed future, not an exception, when there is no map view.
		if (mMapView != null)
		{
			return mMapView.setViewpointRotationAsync(degrees);
		}
		else
		{
			return ListenableFutureUtilsKt.createFailedListenableFuture(new RuntimeException("MapView is null!"));
		}
	}

	public void showSnackbarResource(@StringRes int message,  @StringRes int actionMessage, View.OnClickListener listener)
	{
		// Resolves both string resources and then takes the same path as showSnackbar.
		String messageString = getString(message);
		String actionMessageString = getString(actionMessage);

		showSnackbar(messageString, actionMessageString, listener);
	}

	public void showSnackbar(String message, String actionMessage, View.OnClickListener listener)
	{
		// Anchored to the coordinator layout, so it needs the map layout; the action is added only
		// when both a non-empty label and a listener are given.
		Snackbar snackbar = Snackbar.make(mCoordinatorLayout, message, Snackbar.LENGTH_SHORT);

		if (StringUtils.isNotEmpty(actionMessage) && listener != null)
		{
			snackbar.setAction(actionMessage, listener);
			snackbar.setActionTextColor(getActivity().getResources().getColor(R.color.snackbar_action_text_color));
		}

		snackbar.show();
	}

	public Supplier<Boolean> getBackPressedDelegate()
	{
		// Returns the current delegate, by default the one that hands back to the map panel.
		return mBackPressedDelegate;
	}

	public void setBackPressedDelegate(Supplier<Boolean> supplier)
	{
		// Replacing the delegate drops the default panel handling; null makes onBackPressed go
		// straight to the base behaviour.
		mBackPressedDelegate = supplier;
	}

	public ListenableFuture<Bitmap> exportImage()
	{
		// Uses the map view directly, so it needs a completed setup.
		ListenableFuture<Bitmap> future = mMapView.exportImageAsync();

		return future;
	}

	public CommandProvider createCalloutProvider() {
		// Default has no callout provider; the presenter factory passes this null on unless a
		// subclass overrides it.
		return null;
	}

	/**
	 * Creates a delegate that provides element presenters for feature tables.
	 * @return The delegate.
	 */
	public ElementPresenterFactory createTableResolver()
	{
		// A registered layer presenter is returned as it is but still gets its thumbnail click
		// bound again, and newly made presenters are not added to the registry.
		return new ElementPresenterFactory()
		{
			@Override
			public ElementPresenter createElementPresenter(@NotNull FeatureTable table)
			{
				FeatureLayer layer = table.getFeatureLayer();

				// Use the presenter registered for the layer, if any.
				ElementPresenter presenter = getLayerPresenter(layer);

				if (presenter == null)
				{
					if (layer != null)
					{
						// Create a presenter for the layer.
						presenter = createPresenterFactory().createItemFromContent(layer);
					}
					else
					{
						// The table has no layer, so make a presenter using the table.
						presenter = createPresenterFactory().createItemWithPopup(table.getTableName(), table.getPopupDefinition());
					}
				}

				bindPresenter(presenter);

				return presenter;
			}
	  };
	}

	public void hideMapView()
	{
		// The flag is kept even without a view, so setupMapView applies it later.
		mMapViewVisible = false;
		if (mMapView != null)
		{
			mMapView.setVisibility(View.INVISIBLE);
		}
	}

	public void showMapView()
	{
		// Mirrors hideMapView.
		mMapViewVisible = true;
		if (mMapView != null)
		{
			mMapView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		mPropertyChangeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		mPropertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		mPropertyChangeSupport.removePropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		mPropertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	public void registerOverlayPresenter(GraphicsOverlay overlay, ElementPresenter presenter)
	{
		// Overlay and layer keys share one map; registering again replaces the earlier presenter.
		mElementPresenters.put(overlay, presenter);
	}

	public void unregisterOverlayPresenter(GraphicsOverlay overlay)
	{
		// Only overlay removal exists here; layer entries are dropped only when detachView clears
		// the registry.
		mElementPresenters.remove(overlay);
	}

	public void registerLayerPresenter(Layer layer, ElementPresenter presenter)
	{
		mElementPresenters.put(layer, presenter);
	}

	public ElementPresenter getLayerPresenter(@NonNull Layer layer)
	{
		// Null when nothing was registered for this layer; createTableResolver then builds one.
		ElementPresenter presenter = mElementPresenters.get(layer);
		return presenter;
	}

	/**
	 * Null when no presenter was registered for the overlay.
	 */
	public ElementPresenter getOverlayPresenter(@NonNull GraphicsOverlay overlay)
	{
		return mElementPresenters.get(overlay);
	}

	public ElementPresenter createLayerPresenter(@NonNull LayerContent layerContent)
	{
		// Built from a new factory with its thumbnail zoom bound, but not stored in the registry.
		ElementPresenter elementPresenter = createPresenterFactory().createItemFromContent(layerContent);

		bindPresenter(elementPresenter);

		return elementPresenter;
	}

	public void presentSelection(@NonNull InfoPanelContent selection, boolean replaceMode, boolean forceOpenPanel)
	{
		// Defaults to clearing panel history and removing starting views.
		presentSelectionWithMode(selection, replaceMode, forceOpenPanel, InfoPanelManager.ShowOption.CLEAR_HISTORY, true);
	}

	public void presentSelectionWithMode(@NonNull InfoPanelContent selection, boolean replaceMode, boolean forceOpenPanel, InfoPanelManager.ShowOption historyMode, boolean removeStartingViews)
	{
		// Defaults to not removing first and passes no activity start function.
		presentSelectionFull(selection, replaceMode, forceOpenPanel, historyMode, removeStartingViews, false, null);
	}

	public void presentSelectionFull(@NonNull InfoPanelContent content, boolean replaceMode, boolean forceOpenPanel, InfoPanelManager.ShowOption historyMode, boolean removeStartingViews, boolean removeFirst, Function0<Unit> activityStartFunction)
	{
		// A new InfoPanelManager is built on each call with this controller, so no manager state
		// carries over between presentations.
		InfoPanelManager manager = new InfoPanelManager(getResourceProvider(), createMessageFactory(), this);
		manager.showContent(content, replaceMode, forceOpenPanel, historyMode, removeStartingViews, removeFirst, activityStartFunction);
	}

	public void presentSelectionElement(@NonNull InfoPanelContent content, @Nullable InfoPanelContent.ElementEntry selectedElement)
	{
		// Shows the content while clearing history and marking the given entry, which may be null.
		InfoPanelManager manager = new InfoPanelManager(getResourceProvider(), createMessageFactory(), this);

		manager.showContentClearingHistory(content, selectedElement);
	}

	public void clearMapSelection()
	{
		// Same as runAfterPanelSettled with no command.
		runAfterPanelSettled(null);
	}

	/**
	 * Clears the selection, hides the panels and then runs the command.
	 * @param command The run block that you would like to run. May be null.
	 */
	public void runAfterPanelSettled(@Nullable Runnable command)
	{
		// The selection is cleared at once; the command is passed to hideAll as its completion
		// callback.
		clearSelection();
		mMapPanel.hideAll(() -> invokeIfNotNull(command));
	}

	static Unit invokeIfNotNull(Runnable runnable) {
		// Wraps the nullable Runnable for the Kotlin callback and returns Unit as the callback
		// requires.
		if (runnable != null) {
			runnable.run();
		}
		return Unit.INSTANCE;
	}

	public void presentElement(GeoElement select, ElementPresenter elementPresenter, InfoPanelManager.ShowOption showOption)
	{
		// Same as presentElementWithFeature with no related feature for the header.
		presentElementWithFeature(select, elementPresenter, null, showOption);
	}

	/**
	 * Presents the given element.
	 * @param select Element to present.
	 * @param presenter The current presenter for the element.
	 * @param headerDetailsFeature Related feature to get the header details from. May be null.
	 * @param showOption Determines how to handle the creation of a new panel.
	 */
	public void presentElementWithFeature(GeoElement select, ElementPresenter presenter, @Nullable RelatedFeature headerDetailsFeature, InfoPanelManager.ShowOption showOption)
	{
		// Builds a new manager for this one element display, like the selection methods above.
		InfoPanelManager manager = new InfoPanelManager(getResourceProvider(), createMessageFactory(), this);
		manager.showElement(select, presenter, headerDetailsFeature, showOption);
	}

	/**
	 * @return Whether or not the toolbar is visible.
	 */
	public boolean isToolbarVisible()
	{
		// Needs the toolbar container found in setupMapView.
		return mToolbarContainerView.getVisibility() == View.VISIBLE;
	}

	@NonNull
	protected DependencyContainer createDependencyContainer()
	{
		// Presenters get a copy of this controller's container with the ToolbarContainerView
		// dependency removed.
		return new DependencyContainer.Builder(getDependencyContainer())
				.removeDependency(ToolbarContainerView.class)
				.create();
	}

	protected void setToolbarVisibility(int visibility)
	{
		// Changes the host container's toolbar, not the extended toolbar this controller shows.
		Toolbar toolbar = getToolbarFromContainer();

		if (toolbar != null)
		{
			toolbar.setVisibility(visibility);
		}
	}

	@LayoutRes
	protected int getMapViewLayoutId()
	{
		// Subclasses may supply another layout, but it must contain the ids setupMapView looks up.
		return R.layout.eaf_map_view_controller;
	}

	protected MapTouchDispatcher createTouchListener()
	{
		// Called during field initialisation; see the touch listener field.
		return new MapTouchDispatcher(this);
	}

	/**
	 * Queues a runnable that is run once the map view has finished its first draw.
	 * @param runnable Runnable to queue.
	 */
	protected void addMapDrawnRunnable(@NonNull Runnable runnable)
	{
		// Locked on the same list as the draw loop. A runnable added after the first draw has
		// completed stays queued until a later setupMapView adds a new draw listener.
		synchronized (mMapViewDrawnRunnables)
		{
			mMapViewDrawnRunnables.add(runnable);
		}
	}

	@NonNull
	public void showToolbar()
	{
		// Returns early if already visible, so repeated calls do not add the height twice.
		if (mToolbarContainerView.getVisibility() == View.VISIBLE)
		{
			return;
		}

		// Hides the host toolbar in favour of the extended container.
		setToolbarVisibility(View.GONE);

		mToolbarContainerView.setVisibility(View.VISIBLE);

		// Pushes the side panel down by the toolbar height, adds that height to the viewport's top
		// padding and re-applies the map's initial viewpoint without animation. For example, a 168
		// px toolbar with 0 padding gives a padding of 168.
		final Runnable expandRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				int toolbarHeight = mToolbarContainerView.getHeight();
				addViewMargins(mSidePanelContainer, 0, toolbarHeight, 0, 0);
				mViewport.setPaddingTop(mViewport.getPaddingTop() + toolbarHeight);
				mViewport.setViewpoint2(mArcGisGeographicMap.getMap().getInitialViewpoint(), false);

				onToolbarShown();
			}
		};

		// A height of 0 means the container has not been laid out yet, so the work waits for one
		// global layout pass.
		if (mToolbarContainerView.getHeight() != 0)
		{
			expandRunnable.run();
		}
		else
		{
			mToolbarContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{

					if (mToolbarContainerView != null)
					{
						// The listener removes itself before running, so the expansion happens
						// only once; it is not removed if the container was cleared by detach in
						// the meantime.
						mToolbarContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}

					expandRunnable.run();
				}
			});
		}
	}

	protected void onToolbarShown()
	{
		// The sheet's peek depends on whether the toolbar is visible, so it is recalculated here.
		updateBottomSheetPeek(mRootView);
	}

	protected void syncToolbarWithContainer()
	{
		// Needs a host toolbar: it copies the navigation icon, sets the overflow icon and, for the
		// app's Toolbar type, copies its navigation click handler.
		Toolbar containerToolbar = getToolbarFromContainer();

		mToolbar.setNavigationIcon(containerToolbar.getNavigationIcon());
		mToolbar.setOverflowIcon(ContextCompat.getDrawable(getActivity(), R.drawable.eaf_more_vert));

		if (containerToolbar instanceof com.esri.apps.views.Toolbar)
		{
			mToolbar.setNavigationOnClickListener(((com.esri.apps.views.Toolbar) containerToolbar).getNavigationOnClickListener());
		}
	}

	public void hideToolbar()
	{
		// The height is read before the container goes GONE because it is the amount showToolbar
		// added; the margin and the top padding are reduced by that same amount.
		int toolbarHeight = mToolbarContainerView.getHeight();

		mToolbarContainerView.setVisibility(View.GONE);

		setToolbarVisibility(View.VISIBLE);

		addViewMargins(mSidePanelContainer, 0, toolbarHeight * -1, 0, 0);
		mViewport.setPaddingTop(mViewport.getPaddingTop() - toolbarHeight);

		onToolbarHidden();
	}

	protected void onToolbarHidden()
	{
		// Recalculates the peek now that the toolbar no longer takes space.
		updateBottomSheetPeek(mRootView);
	}

	public void addToolbarItemView(View view)
	{
		// Shows the view in the extended toolbar through the history manager; needs a completed
		// setup.
		mToolbarViewPresenter.showView(view, null);
	}

	public void removeToolbarItemView(View view)
	{
		// Counterpart of addToolbarItemView.
		mToolbarViewPresenter.hideView(view, null);
	}

	public BottomActionToolbarCoordinator getBottomActionToolbarCoordinator()
	{
		// Shared with presenters so they can activate the bottom toolbar.
		return mBottomActionToolbarCoordinator;
	}

	/**
	 * Should be called when an individual element is selected. Just sets the selected element--it does not do
	 * anything else (such as hiding panels or opening views).
	 * @param element Element to select.
	 * @param presenter Presenter that will handle showing/hiding view for this element.
	 */
	public void selectElement(GeoElement element, ElementPresenter presenter) {
		// Wraps the pair in a new entry, so reselecting the same element still goes through
		// deselect and select, since the entry is never the same object.
		InfoPanelContent.ElementEntry entry = new InfoPanelContent.ElementEntry(presenter, element);
		setSelectedElementState(entry);
	}

	/**
	 * Clears the selected element.
	 */
	public void clearSelection() {
		// Passing null deselects the current element and fires a change only if one existed.
		setSelectedElementState(null);
	}

	/**
	 * Sets the {@link MapViewController} selected element.
	 * @param elementInfo Selected element information. Can be null.
	 */
	public void setSelectedElementState(InfoPanelContent.ElementEntry elementInfo)
	{
		// Returns early only for the same entry object; otherwise the old element is deselected
		// first, so at most one highlight exists at a time.
		if (elementInfo == mSelectedElement)
		{
			return;
		}

		deselectElement(mSelectedElement);

		// Null input leaves selectedElement null, so both type checks below fail and only the
		// field and the change event are updated.
		GeoElement selectedElement = elementInfo == null ? null : elementInfo.getElement();

		// If this is a FeatureLayer based feature, then select it.
		if (selectedElement instanceof Feature)
		{
			Feature feature = (Feature)selectedElement;

			// Features backed by a FeatureLayer use the layer's own selection.
			FeatureLayer layer = feature.getFeatureTable().getFeatureLayer();

			if (layer != null)
			{
				layer.selectFeature(feature);
			}
			// Otherwise highlight the feature with a graphic that uses the sublayer's symbol.
			else if (elementInfo.getPresenter() instanceof PopupDetailProvider && feature.getGeometry() != null)
			{
				PopupDetailProvider popupDetailProvider = (PopupDetailProvider)elementInfo.getPresenter();

				if (popupDetailProvider.getLayerContent() instanceof ArcGISSublayer)
				{
					ArcGISSublayer sublayer = (ArcGISSublayer)popupDetailProvider.getLayerContent();

					if (sublayer.getRenderer() != null)
					{
						Symbol symbol = sublayer.getRenderer().getSymbol(feature);

						if (symbol != null)
						{
							// Fill symbols become an outline 1.0 wide in the fill's colour over a
							// transparent null-style fill, so the highlight does not cover the
							// feature; any other symbol is reused as it is.
							if (symbol instanceof FillSymbol)
							{
								FillSymbol fillSymbol = (FillSymbol)symbol;
								SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, fillSymbol.getColor(), 1.0f);
								SimpleFillSymbol newSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, Color.TRANSPARENT, lineSymbol);
								symbol = newSymbol;
							}

							// A new overlay is made for each such selection; deselectElement
							// removes it on the next change.
							mSelectionOverlay = new GraphicsOverlay();
							addGraphicsOverlay2(mSelectionOverlay);

							Graphic selectedGraphic = new Graphic(feature.getGeometry(), symbol);
							selectedGraphic.setSelected(true);
							mSelectionOverlay.getGraphics().add(selectedGraphic);
						}
					}
				}
			}
		}
		// If this is a graphic, then select it.
		else if (selectedElement instanceof Graphic)
		{
			// Graphics are marked selected directly; deselect clears the selection on their
			// overlay.
			Graphic graphic = (Graphic)selectedElement;
			graphic.setSelected(true);
		}

		InfoPanelContent.ElementEntry oldValue = mSelectedElement;
		mSelectedElement = elementInfo;

		// The event fires only when old and new differ by equals.
		firePropertyChangeIfChanged("selectedElement", oldValue, mSelectedElement);
	}

	/**
	 * Deselects the given element, if there is such an element, and removes the selection overlay. This does not change
	 * any panels or anything like that.
	 * @param selectedElement Selected element to deselect.
	 */
	private void deselectElement(@Nullable InfoPanelContent.ElementEntry selectedElement)
	{
		// Does nothing for a null entry or an entry without an element, including leaving any
		// selection overlay in place.
		if (selectedElement == null)
		{
			return;
		}

		GeoElement element = selectedElement.getElement();

		if (element == null)
		{
			return;
		}

		if (element instanceof Feature)
		{
			// Clears the whole layer's selection, not just this feature.
			FeatureLayer layer = ((Feature)element).getFeatureTable().getFeatureLayer();

			if (layer != null)
			{
				layer.clearSelection();
			}
		}
		else if (element instanceof Graphic)
		{
			GraphicsOverlay graphicsOverlay = ((Graphic)element).getGraphicsOverlay();

			if (graphicsOverlay != null)
			{
				graphicsOverlay.clearSelection();
			}
		}

		// The sublayer highlight overlay is removed whatever the element type was.
		if (mSelectionOverlay != null)
		{
			removeGraphicsOverlay2(mSelectionOverlay);
			mSelectionOverlay = null;
		}
	}

	/**
	 * @return The currently selected element, if there is one.
	 */
	public InfoPanelContent.ElementEntry getSelectedElement()
	{
		// Null when nothing is selected.
		return mSelectedElement;
	}

	/**
	 * @return The controller that is used to show and hide the the map panels.
	 */
	public MapPanelController getMapPanel()
	{
		// The same controller for the whole lifetime; setup and detach subscribe to and reset it.
		return mMapPanel;
	}

	/** Map panel controller class. */
	private final MapPanelController mMapPanel;

	@NonNull
	public LayerItemFactory createPresenterFactory()
	{
		// A new factory on each call; all of them build presenters from this controller's helpers.
		return new LayerPresenterFactory();
	}

	protected void bindPresenter(ElementPresenter elementPresenter)
	{
		// Every presenter built here gets a thumbnail tap that zooms to the tapped element through
		// the zoom processor.
		elementPresenter.setThumbnailClickListener(geoElement -> zoomToPresenterElement(elementPresenter, geoElement));
	}

	Unit zoomToPresenterElement(ElementPresenter presenter, GeoElement geoElement)
	{
		// Returns Unit for the Kotlin listener; zoomToElementGeometry skips elements without
		// geometry.
		zoomToElementGeometry(geoElement, presenter);
		return Unit.INSTANCE;
	}

	protected GeographicMapItem createGeographicMap(MapInfo mapInfo)
	{
		final GeographicMapItem newMap = new GeographicMapItem(mapInfo);

		// When the wrapper reports the checked property and a map view exists, the new map is put
		// on the view and the previous centre and scale are restored, so the user stays in place.
		newMap.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback()
		{
			@Override
			public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId)
			{
				if (propertyId == BR.map && mMapView != null)
				{
					Viewpoint currentViewpoint = mMapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);

					mMapView.setMap(mArcGisGeographicMap.getMap());

					if (currentViewpoint != null)
					{
						mMapView.setViewpoint(currentViewpoint);
					}
				}
			}
		});

		return newMap;
	}

	/**
	 * This is used to determine when the initial map drawing has completed. It removes itself after the first completed draw.
	 * @return Draw status change listener that can be added to the map view.
	 */
	private DrawStatusChangedListener createDrawStatusListener()
	{
		return new DrawStatusChangedListener()
		{

			@Override
			public void drawStatusChanged(DrawStatusChangedEvent drawStatusChangedEvent) {
				if (drawStatusChangedEvent.getDrawStatus() == DrawStatus.COMPLETED)
				{
					// Removed before running queued work, so later completed draws do not raise
					// the event or run anything again.
					drawStatusChangedEvent.getSource().removeDrawStatusChangedListener(this);
					mInitialDrawCompletedEvent.raise(this, null);

					synchronized (mMapViewDrawnRunnables)
					{
						// Runs all queued runnables in the order added, then empties the list
						// while still holding the lock.
						for (Runnable mapDrawRunnable : mMapViewDrawnRunnables)
						{
							mapDrawRunnable.run();
						}

						mMapViewDrawnRunnables.clear();
					}
				}
			}
		};
	}

	private void setupBackgroundGrid()
	{
		// Fills the empty background with the app's colour and makes grid lines transparent, so no
		// grid shows.
		BackgroundGrid backgroundGrid = new BackgroundGrid();
		backgroundGrid.setColor(ContextCompat.getColor(getContext(), R.color.eaf_map_view_background));
		backgroundGrid.setGridLineColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
		mMapView.setBackgroundGrid(backgroundGrid);
	}

	private void firePropertyChangeIfChanged(String propertyName, Object oldValue, Object newValue)
	{
		// Guava's Objects.equal treats two nulls as equal, so clearing an already empty selection
		// fires nothing.
		if (!Objects.equal(oldValue, newValue))
		{
			mPropertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
		}
	}

	private void saveCurrentViewpoint()
	{
		// Captures centre and scale and stores them both in mMapInfo, so a later setup starts
		// there, and in the active account for the next time the map opens.
		com.esri.arcgisruntime.mapping.Viewpoint currentViewpoint = mMapView.getCurrentViewpoint(com.esri.arcgisruntime.mapping.Viewpoint.Type.CENTER_AND_SCALE);
		mMapInfo.setInitialViewpoint(currentViewpoint);

		AccountManager.getInstance().editAndSaveActiveAccount(account -> saveExtentToAccount(currentViewpoint, account));
	}

	void saveExtentToAccount(com.esri.arcgisruntime.mapping.Viewpoint viewpoint, Account account) {
		String itemId = mMapInfo.getItemId();

		// The key is the package path for packages and the item id for online maps, the same keys
		// recordRecentMap uses when it reads the saved extent.
		String key = mMapInfo.getMapPackage() != null ? mMapInfo.getMapPackage().getPath() : itemId;

		account.saveExtent(key, viewpoint);
	}

	/**
	 * Subclasses supply the message factory used by every presenter and info panel manager built
	 * here.
	 */
	protected abstract MessageFactory createMessageFactory();

	/**
	 * Updates the map's title and menu items, if the container has a Toolbar.
	 */
	protected void updateToolbar2()
	{
		// Logs and returns when the dependency container holds no Toolbar.
		Toolbar toolbar = getToolbarFromContainer();

		if(toolbar == null)
		{
			Log.d(TAG, "updateToolbar(): no Toolbar in dependency container");
			return;
		}

		configureToolbar(toolbar);
	}

	protected void configureToolbar(@NonNull Toolbar toolbar)
	{
		// Title first, then menu; both read current state on each call.
		setToolbarTitle(toolbar);
		setToolbarMenu(toolbar);
	}

	protected void setToolbarTitle(@NonNull Toolbar toolbar)
	{
		// getTitle returns an empty string on compact layouts, so the title is cleared there.
		toolbar.setTitle(getTitle());
	}

	protected void setToolbarMenu(@NonNull Toolbar toolbar)
	{
		// One config per tool, in list order, so menu order follows the order in which tools were
		// added.
		List<MenuConfig> configs = new ArrayList<>(mMapToolList.size());

		for (MapToolBase tool : mMapToolList)
		{
			configs.add(tool.getToolbarMenuItemsConfig());
		}

		applyToolbarMenu(toolbar, configs);

		// Call this after all toolbar menu items have been assigned to views.
		for (MapToolBase tool : mMapToolList)
		{
			tool.onAddedToToolbar();
		}
	}

	protected void applyToolbarMenu(@NonNull Toolbar toolbar, List<MenuConfig> configs)
	{
		// A new binder is used on each call; subclasses can override this to apply the configs
		// another way.
		new ToolbarMenuBinder().applyMenu(toolbar, configs);
	}

	protected ViewGroup getRootView()
	{
		// Null after detach.
		return mRootView;
	}

	private int getVisibleHeight(View view)
	{
		// Height of the on-screen part only: a 1000 px sheet with 300 px visible gives 300, and a
		// view that is off screen or hidden gives 0.
		Rect rect = new Rect();

		if (view.getGlobalVisibleRect(rect))
		{
			return rect.height();
		}

		return 0;
	}

	/**
	 * Adds the given margins to the view.
	 * @param view View to change.
	 * @param left Additional left margin.
	 * @param top Additional top margin.
	 * @param right Additional right margin.
	 * @param bottom Additional bottom margin.
	 */
	protected static void addViewMargins(View view, int left, int top, int right, int bottom)
	{
		// Adds the given amounts to the existing margins, so negative values take away; the view's
		// params must be MarginLayoutParams or the cast throws.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		params.setMargins(params.leftMargin + left, params.topMargin + top, params.rightMargin + right, params.bottomMargin + bottom);
		view.setLayoutParams(params);
	}

	protected DistanceBearingTracker createToolbarProvider()
	{
		// Null by default; subclasses override to supply one.
		return null;
	}

	protected DistanceUpdateRegistry createSelectionHandler()
	{
		// Null by default, passed through to each presenter as its selection handler.
		return null;
	}

	protected SnackbarHelper createSnackbarHelper()
	{
		// A new helper on each call, anchored to the current root view.
		SnackbarHelper snackbarHelper = new SnackbarHelper();
		snackbarHelper.setView(getRootView());
		return snackbarHelper;
	}

	protected ViewpointOperation createViewpointRequestProcessor()
	{
		// Pairs are added in this order: scale-limited with a scale change, contained with no
		// move, near the current extent with a minimal pan, and an always-applicable decision with
		// a jump pan.
		ViewpointOperationRunner processor = new ViewpointOperationRunner(new MapViewpointSource(mMapView));
		processor.getDecisionsToOperations().addAll((Collection) Lists.newArrayList(new Pair[] {
				new Pair(new ScaleLimitedDecision(), new ScaleChangeOperation()),
				new Pair(new ContainmentDecision(), new NoOpOperation()),
				new Pair(new NearCurrentExtentDecision(), new MinimalPanOperation()),
				new Pair(new AlwaysApplicableDecision(), new JumpPanOperation())}));
		return processor;
	}

	protected ViewpointOperation createZoomRequestProcessor()
	{
		ViewpointOperationRunner processor = new ViewpointOperationRunner(new MapViewpointSource(mMapView));
		// The same decisions as the viewpoint processor, but the contained and near-extent cases
		// share one animated handler instance.
		AnimatedViewpointHandler panAndZoomOperationHandler = new AnimatedViewpointHandler(500d);
		processor.getDecisionsToOperations().addAll((Collection) Lists.newArrayList(new Pair[] {
				new Pair(new ScaleLimitedDecision(), new ScaleChangeOperation()),
				new Pair(new ContainmentDecision(), panAndZoomOperationHandler),
				new Pair(new NearCurrentExtentDecision(), panAndZoomOperationHandler),
				new Pair(new AlwaysApplicableDecision(), new JumpPanOperation())}));
		return processor;
	}

	protected ResourceProvider getResourceProvider()
	{
		if (mResourceProvider == null)
		{
			// Made lazily with a method reference to getViewContext rather than a context value.
			mResourceProvider = new ResourceProviderImpl(this::getViewContext) ;
		}

		return mResourceProvider;
	}

	/**
	 * @return The context that should be used for interacting with the view.
	 */
	private Context getViewContext()
	{
		// Kept separate so the resource provider has one method reference to call.
		return getContext();
	}

	/**
	 * Creates a click listener that rotates the map back to north.
	 * @return Click event handler.
	 */
	protected View.OnClickListener createCompassClickListener()
	{
		// A compass tap rotates the map back to north.
		return this::resetMapViewport;
	}

	final void resetMapViewport(View l) {
		// Rotation 0 is north; the returned future is ignored.
		setViewpointRotation(0.0);
	}

	/**
	 * Inner class so it can call updateBottomSheetPeek on this controller.
	 */
	class MapLayoutChangeListener implements View.OnLayoutChangeListener
	{
		/**
		 * Private so only setMapViewContainer creates it.
		 */
		private MapLayoutChangeListener() {}

		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
		{
			// Acts only when the height changes: going from 0..1800 to 0..1800 does nothing, while
			// 0..1800 to 0..1600 recalculates the sheet.
			if (v.getHeight() != oldBottom - oldTop)
			{
				updateBottomSheetPeek(v);
			}
		}
	}

	/**
	 * Builds presenters from this controller's factory methods, so overriding those hooks changes
	 * every presenter built here.
	 */
	public class LayerPresenterFactory implements LayerItemFactory {
		/**
		 * Protected, so it is made through createPresenterFactory or a subclass.
		 */
		protected LayerPresenterFactory() {}

		/**
		 * Creates a new {@link PopupDetailProvider} instance from the given {@link LayerContent} instance.
		 *
		 * @param link The {@link LayerContent} instance.
		 * @return The new {@link PopupDetailProvider} instance.
		 */
		@Override
		public PopupDetailProvider createItemFromContent(@NonNull LayerContent link) {
			// Delegates to the overridable builder.
			return buildPresenter(link);
		}

		/**
		 * Creates a new {@link PopupDetailProvider} instance from the given title and {@link PopupDefinition} instance.
		 *
		 * @param title The title
		 * @param definition The {@link PopupDefinition} instance. May be null.
		 * @return The new {@link PopupDetailProvider} instance.
		 */
		@Override
		public PopupDetailProvider createItemWithPopup(@NonNull String title, @Nullable PopupDefinition definition) {
			// Used when a feature table has no layer.
			return buildPopupPresenter(title, definition);
		}

		/**
		 * Builds a {@link PopupDetailProvider} instance from the given {@link LayerContent} instance.
		 *
		 * @param link The layer content instance.
		 * @return The newly created instance.
		 */
		@NonNull
		protected RelatedRecordsPopupPresenter buildPresenter(@NonNull LayerContent link) {
			// Hooks that return null by default (callout provider, selection handler, feature
			// factory) pass null into the presenter unless a subclass overrides them.
			RelatedRecordsPopupPresenter presenter = new RelatedRecordsPopupPresenter(createDependencyContainer(),
					createMessageFactory(),
					createSnackbarHelper(),
					link,
					getLocatorTask2(),
					createCalloutProvider(),
					createTableResolver(),
					createSelectionHandler(),
					getBottomActionToolbarCoordinator(),
					getFeatureFactory());

			return presenter;
		}

		/**
		 * Builds a {@link PopupDetailProvider} instance from the given title and optional {@link PopupDefinition} instance.
		 *
		 * @param title The title.
		 * @param definition An {@link PopupDefinition} instance.
		 * @return The newly created instance.
		 */
		@NonNull
		protected RelatedRecordsPopupPresenter buildPopupPresenter(@NonNull String title, @Nullable PopupDefinition definition) {
			// Same helpers as buildPresenter, but built from a title and an optional popup
			// definition instead of layer content.
			RelatedRecordsPopupPresenter presenter = new RelatedRecordsPopupPresenter(createDependencyContainer(),
					createMessageFactory(),
					createSnackbarHelper(),
					title,
					definition,
					getLocatorTask2(),
					createCalloutProvider(),
					createTableResolver(),
					createSelectionHandler(),
					getBottomActionToolbarCoordinator(),
					getFeatureFactory());
			return presenter;
		}

		/**
		 * Null by default; subclasses override to supply a related-feature view model factory.
		 */
		protected RelatedFeatureViewModelFactory getFeatureFactory() {
			return null;
		}
	}
}
