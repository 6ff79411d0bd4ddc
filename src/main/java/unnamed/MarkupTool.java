/*
 * Runs an interactive markup mode on a map: the user picks a named markup layer, drops points and
 * draws lines into it, edits the selected element through a shared tool palette, manages layers,
 * and shares the current layer as a file, a portal item or a screenshot. A menu click leads to
 * activate, then the layer picker, then activateLayer, which saves and replaces the map's touch
 * listener, primary button accessory, back-press delegate and toolbar. deactivate restores each of
 * them after the panel settles and saves the collection to shared preferences. Most steps read or
 * change the collection's current layer. setMapViewController must come first, because it loads
 * the layers and adds their overlays.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.databinding.Observable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.map.GraphicAnimator;
import com.esri.apps.authentication.account.Account;
import com.esri.apps.authentication.account.AccountManager;
import com.esri.apps.concurrency.ThreadingUtils;
import com.esri.apps.event.interop.EventHandler;
import com.esri.apps.legacy.DependencyContainer;
import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.apps.legacy.function.Consumer;
import com.esri.apps.legacy.function.Supplier;
import com.esri.apps.legacy.utils.FileUtils;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.apps.legacyconcurrency.FutureUtils;
import com.esri.apps.legacyconcurrency.ListenableFutureTask;
import com.esri.apps.mvvm.ViewModel;
import com.esri.apps.mvvmcomponents.MenuItemViewModel;
import com.esri.apps.mvvmcomponents.ToolbarViewModel;
import com.esri.apps.mvvmcomponents.command.CommandListViewModel;
import com.esri.apps.mvvmcomponents.command.CommandViewModel;
import com.esri.apps.mvvmcomponents.toolbar.BottomActionToolbarCoordinator;
import com.esri.apps.viewcontrollers.ViewController;
import com.esri.apps.viewcontrollers.dialog.ViewControllerDialog;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalItemContentParameters;
import com.esri.arcgisruntime.portal.PortalPrivilege;
import com.esri.arcgisruntime.portal.PortalUser;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.FutureCallback;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Builds on MapToolBase, which supplies mMapViewController, the tool status read in deactivate,
 * and the menu wiring passed to the constructor.
 */
public class MarkupTool extends MapToolBase {
    private static final String TAG = MarkupTool.class.getSimpleName();

    /**
     * The base markup layer object. Graphics, markup elements, and layer names are stored
     * in the layers in this object.
     */
    private MarkupLayerCollection mMarkupLayerCollection;

    /**
     * The touch event listener that handles all touches before they hit the map.
     */
    private MapTouchDispatcher mTouchListener;

    /**
     * The previous touch event listener, to be restored when the tool is deactivated.
     */
    private MapTouchDispatcher mPreviousTouchListener;

    /**
     * The previous back pressed delegate. Saved when the tool activates and restored when it
     * deactivates.
     */
    private Supplier<Boolean> mPreviousBackPressedDelegate;

    /**
     * The previous view accessory on the map, if any. Markup installs a + button, and this
     * accessory is saved and restored.
     */
    private ElementViewAccessory mPreviousViewAccessory;

    /**
     * Dialog showing for the MarkupTool, or null
     */
    private ViewControllerDialog mViewControllerDialog;

    /**
     * Holds the sheet most recently shown by showBottomSheet; dismissBottomSheet dismisses it and
     * clears the reference, so it is null whenever no sheet is tracked.
     */
    private BottomSheetController mBottomSheetDialog;

    /**
     * The shared toolbar to use while markup mode is active.
     */
    private Toolbar mMarkupToolbar;

    /**
     * May be null; every use checks it first, and with null the palette commands are never pushed
     * to an action toolbar.
     */
    private final BottomActionToolbarCoordinator mActionToolbarCoordinator;

    /**
     * The view model for the tool palette, used to make those options
     * available in the action toolbar.
     */
    private MarkupToolPaletteViewModel mToolPaletteViewModel;

    /**
     * The event handler for panel transitions. Used to clear the
     * active element when a panel closes.
     */
    private EventHandler<PanelCoordinator.PanelState> mPanelStateChangedHandler;

    /**
     * A helper for observing changes to the list of layers.
     */
    private LayerListObserver mLayerListChangedHelper;

    /**
     * A helper for observing the various changes that could happen to the MarkupLayerCollection.
     */
    private LayerCollectionListener mMarkupCollectionPropertyChangeListener;

    /**
     * A helper for observing changes to the map's selected element.
     */
    private PropertyChangeListener mMapPropertyChangeListener;

    /**
     * Whether the map's toolbar was visible when Markup started, in order to know whether to close
     * it at the end.
     */
    private boolean mWasMapToolbarShown = false;

    /**
     * The point animator, used for drop animations.
     */
    private Animator mPointAnimator;

    /**
     * Hands the base class the markup menu resource and the single item id that onMenuItemClick
     * reacts to.
     */
    public MarkupTool(BottomActionToolbarCoordinator actionToolbarCoordinator) {
        super(R.menu.eaf_markup_tool, new int[] { R.id.eaf_markup_tool_menu_item });
        mAction = 0;

        mActionToolbarCoordinator = actionToolbarCoordinator;
    }

    /**
     * Left empty, so the tool's availability is never changed per map item.
     */
    @Override
    public void updateAvailability(MapItem mapItem) {
        // Do nothing.
    }

    public MarkupLayerCollection getMarkupLayerCollection() {
        return mMarkupLayerCollection;
    }

    /**
     * Returns true only for the markup menu item, leaving every other item for other handlers.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = false;

        if (item.getItemId() == R.id.eaf_markup_tool_menu_item) {
            activate();
            handled = true;
        }

        return handled;
    }

    /**
     * Overlays are detached while mMapViewController still names the old controller, since the
     * super call replaces it. initMarkupLayers must follow the super call because it reads the new
     * controller's activity, and it loads only once, so later swaps move the same layers to the
     * new map.
     */
    @Override
    public void setMapViewController(MapViewController mapViewController) {
        if (mMapViewController != null) {
            detachAllLayers(mMapViewController, mMarkupLayerCollection);
        }

        super.setMapViewController(mapViewController);
        initMarkupLayers();

        if (mMapViewController != null) {
            attachAllLayers(mMapViewController, mMarkupLayerCollection);
        }
    }

    @Override
    public boolean activate() {
        // Returns true at once, but the tool is not yet marked active; that happens in
        // activateLayer through super.activate(), once a layer is chosen after the panel settles.
        mMapViewController.runAfterPanelSettled(() -> showLayerPicker());
        return true;
    }

    final void showLayerPicker() {
        // With exactly one layer the picker is skipped. With several, or with none, a titled
        // bottom sheet lists one command per layer; with none the sheet has no commands.
        if (mMarkupLayerCollection.getLayers().size() == 1) {
            activateLayer(mMarkupLayerCollection.getLayers().get(0));
        } else {
            // Show a UI for choosing a layer
            List<CommandViewModel> commands = new ArrayList<>(mMarkupLayerCollection.getLayers().size());

            for (MarkupGroup layer : mMarkupLayerCollection.getLayers()) {
                // Each lambda captures its own loop variable, so every command activates the layer
                // it is labelled with.
                commands.add(new CommandViewModel(layer.getName(), o -> onLayerSelected(layer, o)));
            }

            CommandListViewModel lvm = new CommandListViewModel(commands);
            lvm.setTitle(getContext().getString(R.string.eaf_markup_layer_picker_title));

            showBottomSheet(lvm);
        }
    }

    /**
     * Returns Unit.INSTANCE so it fits the command's callback type. The sheet is dismissed before
     * activateLayer, so the picker does not stay over the markup UI.
     */
    Unit onLayerSelected(MarkupGroup layer, Object o) {
        dismissBottomSheet();
        activateLayer(layer);
        return Unit.INSTANCE;
    }

    @Override
    public void deactivate() {
        // The status is read before super.deactivate() changes it. If no layer was ever activated,
        // for example when the picker was closed without a choice, there is nothing installed to
        // undo and the method returns early.
        boolean wasActive = getStatus() == MapToolBase.MapToolStatus.Active;
        super.deactivate();

        if (!wasActive) {
            return;
        }

        // This teardown is queued through deactivateWithCallback and runs after the panel settles,
        // after the selection has been cleared and the action toolbar released.
        deactivateWithCallback(new Runnable() {
            @Override
            public void run() {
                // The collection listener is unregistered before setCurrentLayer(null) below, so
                // it does not react to that change by re-listening or clearing the map selection.
                if (mMarkupCollectionPropertyChangeListener != null) {
                    mMarkupCollectionPropertyChangeListener.unregister();
                    mMarkupCollectionPropertyChangeListener = null;
                }

                // Removal uses the same listener instance that activateLayer added, so that
                // instance is kept in the field until now.
                mMapViewController.removePropertyChangeListener("selectedElement", mMapPropertyChangeListener);
                mMapPropertyChangeListener = null;

                mMarkupLayerCollection.setCurrentLayer(null);

                // Persists the layer collection to shared preferences on every deactivation.
                attachActivity();
                hideMarkupToolbar();

                restoreBackPressedDelegate();

                // Restores the accessory shown before activateLayer; a null one hides the button.
                mMapViewController.setPrimaryFabAccessory(mPreviousViewAccessory);
                mPreviousViewAccessory = null;

                // The touch listener is restored only if one was installed. The saved one is
                // restored as is, even when it was null.
                if (mTouchListener != null) {
                    mMapViewController.setTouchListener(mPreviousTouchListener);
                    mPreviousTouchListener = null;
                    mTouchListener = null;
                }

                // Unsubscribes the exact handler instance created in activateLayer.
                mMapViewController.getMapPanel().getPanelState().getValueChangedEvent().unsubscribe(mPanelStateChangedHandler);
                mPanelStateChangedHandler = null;
            }
        });

        // Unlike the queued teardown, any open dialog and bottom sheet are closed right away.
        dismissViewControllerDialog();
        dismissBottomSheet();
    }

    /**
     * Sets the palette options for the element's type, then opens the info panel for its graphic.
     * The last presentSelection flag is true only for a new element on a compact layout; both
     * callers in this class pass false.
     */
    void activateMarkupElement(MarkupGroup layer, MarkupElement element, boolean isNew) {
        configureToolPalette(element);

        // Add the Info panel
        InfoPanelContent panelContent = new InfoPanelContent(layer.getPresenter(), element.getGraphic());
        mMapViewController.presentSelection(panelContent, false, isNew && mMapViewController.isCompact());

        // activateFor must come before updateActionToolbar, which returns early unless the
        // coordinator is active for this tool.
        if (mActionToolbarCoordinator != null) {
            mActionToolbarCoordinator.activateFor(this);
            updateActionToolbar();
        }
    }

    /**
     * Passes a null callback, so it only clears the selection and releases the action toolbar.
     */
    void deselectElement() {
        deactivateWithCallback(null);
    }

    /**
     * The callout uses the default marker color and is added to the current layer at once. It
     * becomes the active element only when the drop animation ends. If another point cancels the
     * animation first, this callout stays in the layer but is not activated.
     */
    void addPoint(Point point) {
        final CalloutMarkup callout = new CalloutMarkup(point, MarkupDefaults.DEFAULT_MARKER_COLOR, null);
        final MarkupGroup markupLayer = mMarkupLayerCollection.getCurrentLayer();
        markupLayer.addElement(callout, true);

        animatePointDrop(callout, new Runnable() {
            @Override
            public void run() {
                activateMarkupElement(markupLayer, callout, false);
            }
        });

        AnalyticsTracker.getInstance().trackEvent("Markup", "Add Point");
    }

    /**
     * Lines are activated at once, with no animation. configureLineTools must run after
     * activateMarkupElement, because configureToolPalette clears the shape-conversion options. The
     * null revert argument makes it offer the fitted shapes.
     */
    void addLine(Polyline polyline) {
        final PolylineMarkup poly = new PolylineMarkup(polyline, MarkupDefaults.DEFAULT_LINE_COLOR, null);
        final MarkupGroup layer = mMarkupLayerCollection.getCurrentLayer();

        layer.addElement(poly, true);
        activateMarkupElement(layer, poly, false);
        configureLineTools(poly, null);

        AnalyticsTracker.getInstance().trackEvent("Markup", "Add Line");
    }

    // region Layer UI

    private static void attachLayer(@NonNull MapViewController mapViewController,
            @NonNull MarkupGroup layer) {

        // The overlay is added before its presenter is registered; detachLayer undoes the two
        // steps in reverse order.
        mapViewController.addGraphicsOverlay2(layer.getOverlay());
        mapViewController.registerOverlayPresenter(layer.getOverlay(), layer.getPresenter());
    }

    /**
     * Used by setMapViewController so every layer in the collection is on the current map.
     */
    private static void attachAllLayers(@NonNull MapViewController mapViewController,
            @NonNull MarkupLayerCollection layerCollection) {

        for (MarkupGroup layer : layerCollection.getLayers()) {
            attachLayer(mapViewController, layer);
        }
    }

    private static void detachLayer(@NonNull MapViewController mapViewController,
            @NonNull MarkupGroup layer) {

        mapViewController.unregisterOverlayPresenter(layer.getOverlay());
        mapViewController.removeGraphicsOverlay2(layer.getOverlay());
    }

    /**
     * Used when switching controllers so no layer overlay stays on the old map.
     */
    private static void detachAllLayers(@NonNull MapViewController mapViewController,
            @NonNull MarkupLayerCollection layerCollection) {

        for (MarkupGroup layer : layerCollection.getLayers()) {
            detachLayer(mapViewController, layer);
        }
    }

    /**
     * Tries the controller's activity, then the dependency container's current activity. Returns
     * null when there is no controller, no container, or neither source has an activity.
     */
    private Activity getActivity() {
        if (mMapViewController == null) {
            return null;
        }

        Activity activity = mMapViewController.getActivity();
        if (activity != null) {
            return activity;
        }

        DependencyContainer dependencyContainer = mMapViewController.getDependencyContainer();
        if (dependencyContainer == null) {
            return null;
        }

        return dependencyContainer.getCurrentActivity();
    }

    /**
     * Falls back to the application-wide context from EsriAppContextProvider when no activity can
     * be found.
     */
    private Context getContext() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity;
        }

        return EsriAppContextProvider.getContext();
    }

    /**
     * Each view controller gets its own container, built by DependencyContainer.Builder from the
     * map controller's container.
     */
    private DependencyContainer createDependencyContainer() {
        DependencyContainer dependencyContainer = mMapViewController.getDependencyContainer();
        return new DependencyContainer.Builder(dependencyContainer).create();
    }

    /**
     * Wraps any view model in a ViewModelViewController so it can be shown in a dialog or bottom
     * sheet.
     */
    private ViewController createViewController(ViewModel viewModel) {
        ViewModelViewController viewController = new ViewModelViewController(viewModel);
        viewController.setDependencyContainer(createDependencyContainer());
        return viewController;
    }

    /**
     * On a compact layout the dialog fills the screen; otherwise it uses the fixed large dialog
     * style. The dismiss listener clears mViewControllerDialog, which keeps at most one tracked
     * dialog.
     */
    private void showDialog(@NonNull ViewControllerDialog.Builder dialogBuilder) {
        if (mMapViewController.isCompact()) {
            dialogBuilder.setFullScreen(true);
        } else {
            dialogBuilder.setStyleRes(R.style.eaf_large_fixed_size_dialog);
        }

        dialogBuilder.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mViewControllerDialog = null;
            }
        });

        mViewControllerDialog = dialogBuilder.show();
    }

    private void dismissViewControllerDialog() {
        if (mViewControllerDialog != null) {
            // dismissAllowingStateLoss lets this run even after the host's state has been saved.
            // The field is cleared by the dismiss listener set when the dialog was shown, not
            // here.
            mViewControllerDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Unlike getActivity(), this reads the controller's activity directly.
     */
    private void showBottomSheet(ViewModel viewModel) {
        ViewController viewController = createViewController(viewModel);

        mBottomSheetDialog = new BottomSheetController(viewController);
        mBottomSheetDialog.showSheet(mMapViewController.getActivity());
    }

    private void dismissBottomSheet() {
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismissSheet();
            mBottomSheetDialog = null;
        }
    }

    /**
     * Shows a title and message with a single OK button that has no extra action.
     */
    private void showAlert(@StringRes int title, @StringRes int message) {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.eaf_ok, null)
                .show();
    }

    /**
     * Runs once per tool instance; later calls return at once. Layers loaded here are subscribed
     * directly. The LayerListObserver then attaches and subscribes any layer added afterwards and
     * detaches removed ones.
     */
    private void initMarkupLayers() {
        if (mMarkupLayerCollection != null) {
            return;
        }

        mMarkupLayerCollection = MarkupLayerCollection.loadFromSharedPreferences(mMapViewController.getActivity());

        for (MarkupGroup layer : mMarkupLayerCollection.getLayers()) {
            subscribeLayer(layer);
        }

        mLayerListChangedHelper = new LayerListObserver(mMarkupLayerCollection.getLayers());
    }

    /**
     * Every layer's presenter gets the same lazily created palette view model. Each new-label
     * event opens a text prompt through a new LabelRequestHandler.
     */
    private void subscribeLayer(MarkupGroup layer) {
        layer.getPresenter().setToolPaletteViewModel(getToolPaletteViewModel());
        layer.getPresenter().getNewLabelEvent().subscribe(new LabelRequestHandler());
    }

    /**
     * Must run after the current layer is set, because the toolbar title is that layer's name. The
     * recorded visibility tells hideMarkupToolbar whether to hide the map's toolbar again.
     */
    private void showMarkupToolbar() {
        // If the map's toolbar is showing, leave it. Otherwise, show it, and then hide it when
        // we're done.
        mWasMapToolbarShown = mMapViewController.isToolbarVisible();
        if (!mWasMapToolbarShown) {
            mMapViewController.showToolbar();
        }

        // Show our own toolbar that looks like the map's.
        mMarkupToolbar = (Toolbar) mMapViewController.getActivity().getLayoutInflater().inflate(R.layout.eaf_toolbar, null);
        mMarkupToolbar.setTitle(mMarkupLayerCollection.getCurrentLayer().getName());
        mMarkupToolbar.setNavigationIcon(R.drawable.eaf_arrow_back_white_24dp);
        mMarkupToolbar.setNavigationOnClickListener(new DismissClickListener());

        // Clears any menu the inflated layout carries before adding the markup items (layers,
        // clear all, share).
        mMarkupToolbar.getMenu().clear();
        mMarkupToolbar.inflateMenu(R.menu.eaf_markup_tool_menu_items);
        mMarkupToolbar.setOnMenuItemClickListener(new ToolbarMenuListener());

        // Show the toolbar in the map
        mMapViewController.addToolbarItemView(mMarkupToolbar);
    }

    /**
     * Does nothing when no markup toolbar is shown. The map's toolbar is hidden only if markup was
     * the one that showed it.
     */
    private void hideMarkupToolbar() {
        if (mMarkupToolbar != null) {
            mMapViewController.removeToolbarItemView(mMarkupToolbar);
            mMarkupToolbar = null;

            if (!mWasMapToolbarShown) {
                mMapViewController.hideToolbar();
            }
        }
    }

    /**
     * Marks the tool active first, then sets the current layer. That must happen before the
     * LayerCollectionListener is built, because its constructor starts listening to the current
     * layer's name. Each map setting replaced here is saved first so deactivate can put it back.
     */
    private void activateLayer(MarkupGroup layer) {
        super.activate();

        mMarkupLayerCollection.setCurrentLayer(layer);

        mMarkupCollectionPropertyChangeListener = new LayerCollectionListener(mMarkupLayerCollection);

        mPreviousTouchListener = mMapViewController.getTouchListener();
        mTouchListener = createTouchListener();
        mMapViewController.setTouchListener(mTouchListener);

        showMarkupToolbar();

        mPreviousViewAccessory = mMapViewController.getPrimaryFabAccessory();
        mMapViewController.setPrimaryFabAccessory(createAddButtonAccessory());

        mMapPropertyChangeListener = new SelectedElementListener();
        mMapViewController.addPropertyChangeListener("selectedElement", mMapPropertyChangeListener);

        installBackPressedDelegate();

        // Any close of the bottom or side panel drops the selection in the current layer, so the
        // palette does not point at an element whose panel has gone.
        mPanelStateChangedHandler = new EventHandler<PanelCoordinator.PanelState>() {
            @Override
            public void onRaised(Object sender, PanelCoordinator.PanelState eventArgs) {
                onPanelStateChanged(sender, eventArgs);
            }

            public void onPanelStateChanged(Object sender, PanelCoordinator.PanelState state) {
                if (state == PanelCoordinator.PanelState.BOTTOM_PANEL_HIDDEN
                        || state == PanelCoordinator.PanelState.SIDE_PANEL_CLOSED) {
                    clearActiveElement();
                }
            }
        };
        mMapViewController.getMapPanel().getPanelState().getValueChangedEvent().subscribe(mPanelStateChangedHandler);

        AnalyticsTracker.getInstance().trackToolUse("Markup");
    }

    /**
     * The null check matters because deactivation sets the current layer to null while panel
     * events may still arrive.
     */
    private void clearActiveElement() {
        if (mMarkupLayerCollection.getCurrentLayer() != null) {
            mMarkupLayerCollection.getCurrentLayer().clearSelection();
        }
    }

    /**
     * Only saves the collection to shared preferences through the controller's activity.
     */
    private void attachActivity() {
        mMarkupLayerCollection.saveToSharedPreferences(mMapViewController.getActivity());
    }

    /**
     * The button shows an add icon. A click runs ShareClickListener, which drops a new point at
     * the viewport center through addPoint.
     */
    private ElementViewAccessory createAddButtonAccessory() {
        ElementViewAccessory viewAccessory = new ElementViewAccessory();
        viewAccessory.setDrawableResource(mMapViewController.getActivity(), R.drawable.eaf_add_white_24dp);
        viewAccessory.setOnClickListener(new ShareClickListener());

        return viewAccessory;
    }

    /**
     * A new dispatcher is made on each activation and kept in mTouchListener until deactivate
     * restores the previous one.
     */
    private MapTouchDispatcher createTouchListener() {
        return new MapTouchListener(mMapViewController);
    }

    /**
     * The previous delegate is kept both in the field, for restoring later, and in a final local
     * that the new delegate calls. Every back press is consumed. If the previous delegate handles
     * it, for example by closing a panel, markup stays active; if it is null or returns false,
     * markup deactivates.
     */
    private void installBackPressedDelegate() {
        final Supplier<Boolean> currentDelegate = mPreviousBackPressedDelegate = mMapViewController.getBackPressedDelegate();

        mMapViewController.setBackPressedDelegate(new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return onBackPressed();
            }

            public Boolean onBackPressed() {
                if (currentDelegate != null && currentDelegate.get()) {
                    return true;
                }

                // The previous delegate took no action, so treat this like the close button,
                // and deactivate Markup.
                deactivate();
                return true;
            }
        });
    }

    /**
     * Restores whatever was saved, including null, and clears the saved value so a later
     * activation starts fresh.
     */
    private void restoreBackPressedDelegate() {
        mMapViewController.setBackPressedDelegate(mPreviousBackPressedDelegate);
        mPreviousBackPressedDelegate = null;
    }

    /**
     * Created once and shared by all layers; delete and pick color are set only here and never
     * change. The pick-color action reads the current layer's selected element without a null
     * check, so it relies on an element being selected when it is run.
     */
    private MarkupToolPaletteViewModel getToolPaletteViewModel() {
        if (mToolPaletteViewModel == null) {
            mToolPaletteViewModel = new MarkupToolPaletteViewModel();
            mToolPaletteViewModel.setDeleteRunnable(new Runnable() {
                @Override
                public void run() {
                    deleteSelectedElement();
                }
            });

            mToolPaletteViewModel.setPickColorRunnable(new Runnable() {
                @Override
                public void run() {
                    showOptionsSheet(mMarkupLayerCollection.getCurrentLayer().getSelectedElement().getColor());
                }
            });

            updateActionToolbar();
        }

        return mToolPaletteViewModel;
    }

    /**
     * Uses mToolPaletteViewModel directly, so getToolPaletteViewModel must have created it, which
     * subscribeLayer does during initMarkupLayers. All element-specific options are reset first so
     * none carry over from the previous element. A closed polyline gets a fill toggle, an open one
     * gets an arrowhead toggle, and any other element type gets an arrowhead toggle.
     */
    private void configureToolPalette(MarkupElement element) {
        mToolPaletteViewModel.setToggleArrowheadRunnable(null);
        mToolPaletteViewModel.setToggleFillRunnable(null);
        mToolPaletteViewModel.setConvertToCircleRunnable(null);
        mToolPaletteViewModel.setConvertToRectangleRunnable(null);
        mToolPaletteViewModel.setConvertToStraightLineRunnable(null);
        mToolPaletteViewModel.setRevertShapeRunnable(null);

        if (element instanceof PolylineMarkup) {
            PolylineMarkup polylineMarkup = (PolylineMarkup) element;

            if (polylineMarkup.isClosed()) {
                mToolPaletteViewModel.setToggleFillRunnable(new Runnable() {
                    @Override
                    public void run() {
                        toggleFill();
                    }
                });
            } else {
                mToolPaletteViewModel.setToggleArrowheadRunnable(new Runnable() {
                    @Override
                    public void run() {
                        toggleArrowHead();
                    }
                });
            }
        } else {
            mToolPaletteViewModel.setToggleArrowheadRunnable(new Runnable() {
                @Override
                public void run() {
                    toggleArrowHead();
                }
            });
        }

        updateActionToolbar();
    }

    /**
     * With a revert polyline only a revert option is offered. Otherwise circle, rectangle and
     * straight-line fits of the current polyline are computed now, and each fit that is not null
     * becomes an option. Example: freehand P fits circle C; choosing it sets C and reconfigures
     * with P as the fallback, so only revert shows. Choosing revert sets P and reconfigures with
     * null, which recomputes the fits.
     */
    private void configureLineTools(final PolylineMarkup lineMarkup, final Polyline revertPolyline) {
        mToolPaletteViewModel.setConvertToCircleRunnable(null);
        mToolPaletteViewModel.setConvertToRectangleRunnable(null);
        mToolPaletteViewModel.setConvertToStraightLineRunnable(null);
        mToolPaletteViewModel.setRevertShapeRunnable(null);

        if (revertPolyline != null) {
            mToolPaletteViewModel.setRevertShapeRunnable(new Runnable() {
                @Override
                public void run() {
                    convertLineShape(lineMarkup, null, revertPolyline);
                }
            });
        } else {
            final Polyline polyline = lineMarkup.getPolyline();
            final Polyline circle = GeometryUtils.fitCircle(polyline);
            final Polyline rect = GeometryUtils.fitRectangle(polyline);
            final Polyline line = GeometryUtils.fitLine(polyline);

            if (circle != null) {
                mToolPaletteViewModel.setConvertToCircleRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The current polyline is read when the action runs, and it becomes the
                        // shape that revert returns to.
                        convertLineShape(lineMarkup, lineMarkup.getPolyline(), circle);
                        AnalyticsTracker.getInstance().trackEvent("Markup", "Shape Conversion");
                    }
                });
            }

            if (rect != null) {
                mToolPaletteViewModel.setConvertToRectangleRunnable(new Runnable() {
                    @Override
                    public void run() {
                        convertLineShape(lineMarkup, lineMarkup.getPolyline(), rect);
                        AnalyticsTracker.getInstance().trackEvent("Markup", "Shape Conversion");
                    }
                });
            }

            if (line != null) {
                mToolPaletteViewModel.setConvertToStraightLineRunnable(new Runnable() {
                    @Override
                    public void run() {
                        convertLineShape(lineMarkup, lineMarkup.getPolyline(), line);
                        AnalyticsTracker.getInstance().trackEvent("Markup", "Shape Conversion");
                    }
                });
            }
        }

        updateActionToolbar();
    }

    /**
     * Despite the name, this shares nothing: it adds a point at the viewport center.
     */
    private void shareMarkupFromMap() {
        addPoint(mMapViewController.getViewport().getViewportCenter());
    }

    /**
     * Cancel does nothing. Clear empties only the current layer, after the selection is dropped.
     */
    private void confirmClearAll() {
        new AlertDialog.Builder(mMapViewController.getActivity())
                .setMessage(R.string.eaf_clear_all_markup_prompt)
                .setPositiveButton(R.string.eaf_clear, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Get out of any element menus, as they may point to the element
                        // that we're deleting.
                        deselectElement();
                        mMarkupLayerCollection.getCurrentLayer().clearElements();
                    }
                })
                .setNegativeButton(R.string.eaf_cancel, null)
                .show();
    }

    /**
     * Logs a warning and leaves the layer unchanged when nothing is selected. Otherwise it removes
     * the element, then clears selection and releases the action toolbar.
     */
    private void deleteSelectedElement() {
        MarkupGroup layer = mMarkupLayerCollection.getCurrentLayer();
        MarkupElement element = layer.getSelectedElement();
        if (element == null) {
            Log.w(TAG, "deleteSelectedElement: no element selected");
            return;
        }

        // Remove the element from the layer
        layer.removeElement(element);
        deselectElement();
    }

    /**
     * Toggles the existence of an arrow head.
     */
    private void toggleArrowHead() {
        // Returns without change when there is no current layer or no selected element.
        MarkupGroup layer = mMarkupLayerCollection.getCurrentLayer();
        if (layer == null) {
            return;
        }

        MarkupElement element = layer.getSelectedElement();
        if (element == null) {
            return;
        }

        // When the element has an arrow, the arrow's graphics come off the overlay and the arrow is
        // taken off (unselect). Otherwise an arrow is put on (setListener), its graphics are added,
        // and the overlay selection is rebuilt from the element's selection graphics.
        if (element.hasArrow()) {
            layer.getOverlay().getGraphics().removeAll(element.getPrimaryGraphics());
            element.unselect();
        } else {
            element.setListener(mMapViewController);
            layer.getOverlay().getGraphics().addAll(element.getPrimaryGraphics());

            layer.getOverlay().clearSelection();
            for (Graphic graphic : element.getSelectionGraphics()) {
                graphic.setSelected(true);
            }
        }

        // hasArrow is read after the toggle, so the event is tracked only when it is true at that
        // point.
        if (element.hasArrow()) {
            AnalyticsTracker.getInstance().trackEvent("Markup", "Arrow");
        }
    }

    /**
     * Toggles the fill.
     */
    private void toggleFill() {
        // Applies only to a polyline element. The old graphics are removed while they still match
        // the overlay's copies; then the fill flag flips and the new graphic set is added.
        MarkupGroup layer = mMarkupLayerCollection.getCurrentLayer();
        if (layer == null) {
            return;
        }

        MarkupElement element = layer.getSelectedElement();
        if (!(element instanceof PolylineMarkup)) {
            return;
        }

        PolylineMarkup polylineMarkup = (PolylineMarkup) element;

        layer.getOverlay().getGraphics().removeAll(polylineMarkup.getGraphics());
        polylineMarkup.setFilled(!polylineMarkup.isFilled());
        layer.getOverlay().getGraphics().addAll(polylineMarkup.getGraphics());

        // The newly added graphics are not selected, so the overlay selection is rebuilt from the
        // element's selection graphics.
        layer.getOverlay().clearSelection();
        for (Graphic graphic : element.getSelectionGraphics()) {
            graphic.setSelected(true);
        }

        if (polylineMarkup.isFilled()) {
            AnalyticsTracker.getInstance().trackEvent("Markup", "Fill");
        }
    }

    // endregion Layer UI

    // region Options Sheet

    private void showOptionsSheet(@NonNull MarkupColor color) {
        // The picker starts on the element's current color, and each pick is handled by a
        // ColorUseHandler.
        MarkupColorPickerViewModel colorPicker = new MarkupColorPickerViewModel(color);
        colorPicker.getColorSelectedEvent().subscribe(new ColorUseHandler());
        showBottomSheet(colorPicker);
    }

    /**
     * Sets the new shape, then offers revert to the fallback, or the fitted shapes when the
     * fallback is null.
     */
    private void convertLineShape(PolylineMarkup lineMarkup, Polyline fallback, Polyline replacement) {
        lineMarkup.setPolyline(replacement);
        configureLineTools(lineMarkup, fallback);
    }

    // endregion Options Sheet

    // region Layer List UI

    /**
     * Unselects the current element, hands the callback to the map view controller and
     * releases the action toolbar.
     */
    private void deactivateWithCallback(Runnable runnable) {
        // Selection is cleared at once, the callback (possibly null) waits for the panel to
        // settle, and the action toolbar is released at once.
        if (mMarkupLayerCollection.getCurrentLayer() != null) {
            mMarkupLayerCollection.getCurrentLayer().clearSelection();
        }

        mMapViewController.runAfterPanelSettled(runnable);

        if (mActionToolbarCoordinator != null) {
            mActionToolbarCoordinator.deactivateFor(this);
        }
    }

    /**
     * Shows the layer list in a dialog. Choosing a layer closes the dialog and makes that layer
     * current; LayerCollectionListener then clears the map selection and updates the toolbar
     * title. Each row can be renamed, and the toolbar can close the list or add a layer.
     */
    private void showLayerList() {
        MarkupLayerListViewModel lvm = new MarkupLayerListViewModel(mMarkupLayerCollection);
        lvm.getLayerSelectedEvent().subscribe(new EventHandler<MarkupLayerViewModel>() {
            @Override
            public void onRaised(Object sender, MarkupLayerViewModel eventArgs) {
                onLayerChosen(sender, eventArgs);
            }

            public void onLayerChosen(Object sender, MarkupLayerViewModel layerViewModel) {
                dismissViewControllerDialog();
                mMarkupLayerCollection.setCurrentLayer(layerViewModel.getLayer());
            }
        });

        for (final MarkupLayerViewModel layerViewModel : lvm.getLayers()) {
            ObservableList<MenuItemViewModel> list = new ObservableArrayList<>();
            // Delete is offered only when more than one layer exists, so the list can never be
            // emptied through it.
            if (lvm.getLayers().size() > 1) {
                list.add(new MenuItemViewModel(R.menu.eaf_markup_layer_menu_delete,
                        R.id.eaf_markup_layer_menu_delete_item, new Runnable() {
                            @Override
                            public void run() {
                                confirmDeleteLayer(layerViewModel.getLayer());
                            }
                        }));
            }
            list.add(new MenuItemViewModel(R.menu.eaf_markup_layer_menu_rename,
                    R.id.eaf_markup_layer_menu_rename_item, new Runnable() {
                        @Override
                        public void run() {
                            promptRenameLayer(layerViewModel.getLayer());
                        }
                    }));
            layerViewModel.setMenuItems(list);
        }

        Context context = getContext();
        ToolbarViewModel toolbarViewModel = new ToolbarViewModel(
                context.getString(R.string.eaf_markup_layers));
        toolbarViewModel.setNavigationIconId(R.drawable.eaf_close_white_24dp);
        toolbarViewModel.setNavigationRunnable(new Runnable() {
            @Override
            public void run() {
                dismissViewControllerDialog();
            }
        });
        toolbarViewModel.getMenuItems().add(new MenuItemViewModel(
                R.menu.eaf_markup_layer_list_menu_add_layer,
                R.id.eaf_markup_layer_list_menu_add_layer_item,
                new Runnable() {
                    @Override
                    public void run() {
                        promptNewLayer();
                    }
                }));

        ContentViewModel contentViewModel = new ContentViewModel();
        contentViewModel.setContent(lvm);
        contentViewModel.setToolbar(toolbarViewModel);

        ViewController viewController = createViewController(contentViewModel);

        // The dialog's own close button and toolbar are turned off because the content view model
        // supplies its own toolbar.
        ViewControllerDialog.Builder dialogBuilder = new ViewControllerDialog.Builder(viewController)
                .setHasCloseButton(false)
                .setHasToolbar(false)
                .setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mViewControllerDialog = null;
                    }
                });

        if (mMapViewController.isCompact()) {
            dialogBuilder.setFullScreen(true);
        } else {
            dialogBuilder.setStyleRes(R.style.eaf_large_fixed_size_dialog);
        }

        mViewControllerDialog = dialogBuilder.show();
    }

    /**
     * Passes 0 for the second text argument and null initial text. On entry it closes the layer
     * list, adds and names a layer, makes it current, and remembers the previous current layer so
     * the snackbar can undo the change.
     */
    private void promptNewLayer() {
        TextInputDialog.showTextInputDialog(getContext(),
                R.string.eaf_markup_new_layer_title,
                0,
                R.string.eaf_add,
                R.string.eaf_cancel,
                null,
                R.string.eaf_markup_new_layer_hint,
                new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        onNameEntered(s);
                    }

                    public void onNameEntered(String value) {
                        dismissViewControllerDialog();

                        MarkupGroup newLayer = mMarkupLayerCollection.addLayer();
                        newLayer.setName(value);

                        final MarkupGroup previousCurrentLayer = mMarkupLayerCollection.getCurrentLayer();
                        mMarkupLayerCollection.setCurrentLayer(newLayer);

                        AnalyticsTracker.getInstance().trackEvent("Markup", "New Layer Created");

                        showUndoSnackbar(newLayer, previousCurrentLayer);
                    }
                });
    }

    /**
     * Does nothing unless the markup toolbar is showing and a current layer exists.
     */
    private void updateToolbarTitle() {
        if (mMarkupToolbar == null) {
            return;
        }

        MarkupGroup layer = mMarkupLayerCollection.getCurrentLayer();
        if (layer == null) {
            return;
        }

        mMarkupToolbar.setTitle(layer.getName());
    }

    /**
     * Returns early unless the coordinator exists and is active for this tool. Otherwise it
     * rebuilds the actions from the palette for the selected element, or for null when nothing is
     * selected.
     */
    private void updateActionToolbar() {
        if (mActionToolbarCoordinator == null || !mActionToolbarCoordinator.isActiveFor(this)) {
            return;
        }

        MarkupElement activeElement = null;

        if (mMarkupLayerCollection != null) {
            if (mMarkupLayerCollection.getCurrentLayer() != null) {
                activeElement = mMarkupLayerCollection.getCurrentLayer().getSelectedElement();
            }
        }

        mActionToolbarCoordinator.setActions(mToolPaletteViewModel.createCommands(activeElement));
    }

    /**
     * Undo sets the old current layer back before removing the new one, so the removed layer is no
     * longer current.
     */
    private void showUndoSnackbar(final MarkupGroup newLayer, final MarkupGroup previousCurrentLayer) {
        mMapViewController.showSnackbarResource(R.string.eaf_markup_layer_added,
                R.string.undo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Go back to the old and remove the new
                        mMarkupLayerCollection.setCurrentLayer(previousCurrentLayer);
                        mMarkupLayerCollection.removeLayer(newLayer);
                    }
                });
    }

    /**
     * Confirming closes the layer list, then removes the layer; the LayerListObserver then
     * detaches its overlay from the map.
     */
    private void confirmDeleteLayer(final MarkupGroup markupLayer) {
        new AlertDialog.Builder(mMapViewController.getActivity())
                .setTitle(R.string.eaf_markup_delete_layer_confirmation)
                .setPositiveButton(R.string.eaf_markup_layer_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissViewControllerDialog();
                        mMarkupLayerCollection.removeLayer(markupLayer);
                    }
                })
                .setNegativeButton(R.string.eaf_cancel, null)
                .setCancelable(true)
                .show();
    }

    /**
     * The prompt is filled with the present name. setName raises a name change, which
     * LayerNameListener turns into a title update when this layer is current.
     */
    private void promptRenameLayer(final MarkupGroup markupLayer) {
        TextInputDialog.showTextInputDialog(getContext(),
                R.string.eaf_markup_rename_layer_title,
                0,
                R.string.eaf_markup_layer_rename,
                R.string.eaf_cancel,
                markupLayer.getName(),
                R.string.eaf_markup_rename_layer_hint,
                new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        onNameEntered(s);
                    }

                    public void onNameEntered(String value) {
                        markupLayer.setName(value);
                    }
                });
    }

    // endregion Layer List UI

    // region Animation

    private void animatePointDrop(final CalloutMarkup callout, final Runnable completed) {
        // The animator is loaded once and reused; a running drop is cancelled before it is
        // retargeted. The listener removes itself on end or cancel so the reused animator does not
        // gather listeners, and the completion is wired to onAnimationEnd only.
        if (mPointAnimator == null) {
            mPointAnimator = AnimatorInflater.loadAnimator(
                    getContext(), R.animator.eaf_markup_point_drop_in);
        } else {
            mPointAnimator.cancel();
        }

        // The first graphic of the callout, or null if it has none, is wrapped in a
        // GraphicAnimator that becomes the animation target.
        Graphic calloutGraphic = Iterables.getFirst(callout.getGraphics(), null);
        GraphicAnimator animatedCallout = new GraphicAnimator(mMapViewController, calloutGraphic);

        mPointAnimator.setTarget(animatedCallout);
        mPointAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPointAnimator.removeListener(this);
                completed.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mPointAnimator.removeListener(this);
            }
        });

        mPointAnimator.start();
    }

    // endregion Animation

    // region Share Markup to Portal or File

    @StringRes
    private int getShareDestinationLabel(Account account) {
        // A single-tenant portal gets the share-to-portal label; every other mode gets the other
        // share label.
        if (account.getPortalUser().getPortal().getPortalInfo().getPortalMode() == Portal.Mode.SINGLE_TENANT) {
            return R.string.eaf_markup_share_to_portal;
        } else {
            return R.string.eaf_markup_share_to_arcgis_online;
        }
    }

    /**
     * Returns whether or not the user can create Portal items.
     */
    private boolean canCreatePortalItem(Account account) {
        // False for no account or a guest. True as soon as any privilege of the portal user has
        // type CREATE_ITEM; false if none does.
        if (account == null || account.isGuest()) {
            return false;
        }

        for (PortalPrivilege x : account.getPortal().getUser().getPrivileges()) {
            if (x.getType() == PortalPrivilege.Type.CREATE_ITEM) {
                return true;
            }
        }

        return false;
    }

    /**
     * Holds at most three options. File and portal options appear only when the current layer has
     * elements, and the portal option only when the account can create items. Screenshot is always
     * offered.
     */
    private void showShareOptions() {
        List<CommandViewModel> commands = new ArrayList<>(3);

        if (mMarkupLayerCollection.getCurrentLayer().getElements().size() > 0) {
            commands.add(new CommandViewModel(
                    getContext().getString(R.string.eaf_markup_share_file),
                    o -> onShareFileOption(o),
                    Integer.valueOf(R.drawable.eaf_share_black_24dp)));

            Account account = AccountManager.getInstance().getActiveAccount();

            if (canCreatePortalItem(account)) {
                @StringRes
                int destinationLabelResourceId = getShareDestinationLabel(account);

                commands.add(new CommandViewModel(
                        getContext().getString(destinationLabelResourceId),
                        o -> onSharePortalOption(destinationLabelResourceId, o),
                        Integer.valueOf(R.drawable.eaf_arcgis_online_black_48dp)));
            }
        }

        commands.add(new CommandViewModel(
                getContext().getString(R.string.eaf_markup_share_screenshot),
                o -> onShareScreenshotOption(o),
                Integer.valueOf(R.drawable.image_black_24dp)));

        showBottomSheet(new CommandListViewModel(commands));
    }

    /**
     * Each share option closes the sheet before starting its action.
     */
    Unit onShareFileOption(Object o) {
        dismissBottomSheet();
        shareMarkupFile();
        return Unit.INSTANCE;
    }

    Unit onSharePortalOption(@StringRes int destinationLabelResourceId, Object o) {
        dismissBottomSheet();
        sharePortalItem(destinationLabelResourceId);
        return Unit.INSTANCE;
    }

    Unit onShareScreenshotOption(Object o) {
        dismissBottomSheet();
        shareScreenshot();
        return Unit.INSTANCE;
    }

    /**
     * The active account is read again without a null check; showShareOptions only offers this
     * path after canCreatePortalItem found an account. The default item name fills a format string
     * with the current date and time in medium date and short time style.
     */
    private void sharePortalItem(@StringRes int destinationLabelResourceId) {
        // This should not be null, since the same code made it possible to trigger this.
        final PortalUser user = AccountManager.getInstance().getActiveAccount().getPortalUser();

        final PortalItemSharingViewModel psvm = new PortalItemSharingViewModel(
                getContext().getString(destinationLabelResourceId), user);

        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        psvm.setName(String.format(getContext().getString(R.string.eaf_markup_share_portal_item_default_name_format),
                df.format(Calendar.getInstance().getTime())));

        final Runnable finishAction = new Runnable() {
            @Override
            public void run() {
                dismissViewControllerDialog();
            }
        };

        psvm.getToolbar().setNavigationRunnable(finishAction);

        MenuItemViewModel confirmMenuItem = new MenuItemViewModel(
                R.menu.eaf_portal_item_sharing_menu_confirm,
                R.id.eaf_portal_item_sharing_confirm_item,
                new Runnable() {
                    @Override
                    public void run() {
                        final PortalItemSharingViewModel.ShareSettings settings = psvm.buildSettings();

                        // An empty name shows an alert and leaves the sharing dialog open for
                        // correction.
                        if (StringUtils.isEmpty(settings.name)) {
                            showAlert(R.string.eaf_markup_share_invalid_name_title,
                                    R.string.eaf_markup_share_invalid_name_message);
                            return;
                        }

                        // The progress dialog cannot be cancelled. The upload chain always runs
                        // its completion runnable, on success and on every failure path, which
                        // closes both the progress and the sharing dialog.
                        final ProgressDialog retrievingDialog = new ProgressDialog(getContext());
                        retrievingDialog.setMessage(getContext().getString(R.string.eaf_markup_share_progress_message));
                        retrievingDialog.setCancelable(false);
                        retrievingDialog.show();

                        uploadPortalItem(user, settings, new Runnable() {
                            @Override
                            public void run() {
                                retrievingDialog.dismiss();
                                finishAction.run();
                            }
                        });
                    }
                });

        psvm.getToolbar().getMenuItems().add(confirmMenuItem);

        ViewController psvc = createViewController(psvm);
        ViewControllerDialog.Builder dialogBuilder = new ViewControllerDialog.Builder(psvc)
                .setHasCloseButton(false)
                .setHasToolbar(false);

        showDialog(dialogBuilder);
    }

    /**
     * Chains three steps: create the item, share it publicly or with the organization, then share
     * it with groups. A failure at any step shows that step's alert, skips later steps and still
     * runs completedRunnable once.
     */
    private void uploadPortalItem(final PortalUser user, final PortalItemSharingViewModel.ShareSettings sharingInfo,
            final Runnable completedRunnable) {
        AnalyticsTracker.getInstance().trackEvent("Markup", "Share Portal Item");

        createPortalItem(user, sharingInfo, new FutureCallback<PortalItem>() {
            @Override
            public void onSuccess(PortalItem portalItem) {
                onItemCreated(portalItem);
            }

            public void onItemCreated(final PortalItem portalItem) {
                shareItemWithOrg(portalItem, sharingInfo.sharePublic, sharingInfo.shareOrganization, new FutureCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        onOrgShared(aVoid);
                    }

                    public void onOrgShared(Void aVoid) {
                        shareItemWithGroups(portalItem, sharingInfo.sharedGroups, new FutureCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                onGroupsShared(aVoid);
                            }

                            public void onGroupsShared(Void aVoid) {
                                completedRunnable.run();
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                showAlert(R.string.eaf_markup_share_error_title,
                                        R.string.eaf_markup_share_groups_failed_message);
                                completedRunnable.run();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Report the error.
                        showAlert(R.string.eaf_markup_share_error_title,
                                R.string.eaf_markup_share_public_org_failed_message);
                        completedRunnable.run();
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                // Report the error.
                showAlert(R.string.eaf_markup_share_error_title,
                        R.string.eaf_markup_share_create_item_failed_message);
                completedRunnable.run();
            }
        });
    }

    /**
     * Creates a feature-collection item tagged "markup" with type keyword "Markup". Its extent is
     * the visible map extent in WGS84, set as min x, min y, max x, max y. If serializing the
     * current layer gives null, the callback fails with a null throwable before any upload. On
     * success the callback gets the local item object.
     */
    private void createPortalItem(PortalUser user,
            PortalItemSharingViewModel.ShareSettings sharingInfo,
            final FutureCallback<PortalItem> callback) {
        final PortalItem portalItem = new PortalItem(user.getPortal(), PortalItem.Type.FEATURE_COLLECTION,
                sharingInfo.name, null, null,
                Arrays.asList("markup"));

        portalItem.getTypeKeywords().add("Markup");

        Envelope envelope = mMapViewController.getViewport().getVisibleExtent();
        GeometryUtils.projectSafely(envelope, SpatialReferences.getWgs84());
        Envelope extent = (Envelope) GeometryUtils.projectSafely(envelope, SpatialReferences.getWgs84());

        portalItem.setExtent(extent.getXMin(), extent.getYMin(), extent.getXMax(), extent.getYMax());

        final JSONObject json = MarkupJsonSerializer.toFeatureCollection(
                getContext(), mMarkupLayerCollection.getCurrentLayer());

        if (json == null) {
            callback.onFailure(null);
            return;
        }

        ListenableFuture<String> future =
                user.addPortalItemAsync(portalItem, PortalItemContentParameters.createJsonContent(json.toString()), null);

        FutureUtils.addCallback(future, new FutureCallback<String>() {
            @Override
            public void onSuccess(String s) {
                onUploaded(s);
            }

            public void onUploaded(String itemId) {
                callback.onSuccess(portalItem);
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * With neither flag set it succeeds at once without contacting the portal.
     */
    private void shareItemWithOrg(PortalItem portalItem, boolean sharePublic,
            boolean shareOrg, final FutureCallback<Void> callback) {
        if (sharePublic || shareOrg) {
            FutureUtils.addCallback(portalItem.shareWithAsync(sharePublic, shareOrg), callback);
        } else {
            callback.onSuccess(null);
        }
    }

    /**
     * A null or empty group list succeeds at once. Otherwise the returned group list is dropped
     * and success is reported with null.
     */
    private void shareItemWithGroups(PortalItem portalItem, List<PortalGroup> groups,
            final FutureCallback<Void> callback) {
        if (groups != null && !groups.isEmpty()) {
            FutureUtils.addCallback(portalItem.shareWithGroupsAsync(groups),
                    new FutureCallback<List<PortalGroup>>() {
                        @Override
                        public void onSuccess(List<PortalGroup> portalGroups) {
                            onGroupsShared(portalGroups);
                        }

                        public void onGroupsShared(List<PortalGroup> portalGroups) {
                            callback.onSuccess(null);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            callback.onFailure(t);
                        }
                    });
        } else {
            callback.onSuccess(null);
        }
    }

    /**
     * Uses the full name, falling back to the username when the full name is empty. It needs an
     * active account.
     */
    private String getUserDisplayName() {
        Account account = AccountManager.getInstance().getActiveAccount();

        String userName = account.getFullname();
        if (StringUtils.isEmpty(userName)) {
            userName = account.getUsername();
        }

        return userName;
    }

    /**
     * Saves the current Markup layer as a *.markup file and launches the Android share sheet.
     */
    private void shareMarkupFile() {
        // Bundles the current layer, viewport center, map scale and sharer's name as JSON. The
        // file is named "<layer> from <user>.markup", for example "Layer 1 from user.markup". A
        // null JSON or a failed write each show the same file-share error.
        MarkupGroup layer = mMarkupLayerCollection.getCurrentLayer();
        String userName = getUserDisplayName();

        final MarkupShareData shareData = new MarkupShareData();
        shareData.setMarkupLayer(layer);
        shareData.setCenter(mMapViewController.getViewport().getViewportCenter());
        shareData.setScale(mMapViewController.getViewport().getMapScale());
        shareData.setSharedBy(userName);

        final JSONObject json = shareData.toJson();

        if (json == null) {
            showAlert(R.string.eaf_markup_share_error_title, R.string.eaf_markup_share_file_failed);
            return;
        }

        final File outputFile = writeMarkupFile(
                String.format("%s from %s.markup", layer.getName(), userName), json);

        if (outputFile == null) {
            showAlert(R.string.eaf_markup_share_error_title, R.string.eaf_markup_share_file_failed);
            return;
        }

        launchFileShare(outputFile, layer.getName(), userName);
    }

    /**
     * Used for both markup files and screenshots. Returns null, after logging, when the directory
     * is missing and cannot be created.
     */
    private File getMarkupDirectory() {
        File outputDir = new File(getContext().getCacheDir(),
                getContext().getString(R.string.eaf_shared_markup_directory));

        if (!outputDir.exists()) {
            if (!outputDir.mkdirs()) {
                Log.e(TAG, "writeMarkupFile: failed to create folder");
                return null;
            }
        }

        return outputDir;
    }

    /**
     * Returns null when the directory is unavailable or any write step throws; errors on close are
     * ignored. deleteOnExit marks the file for removal when the JVM exits.
     */
    private File writeMarkupFile(String name, JSONObject json) {
        final File outputDir = getMarkupDirectory();
        if (outputDir == null) {
            return null;
        }

        // Clean up any existing file.
        FileUtils.deleteRecursive(outputDir, false);

        final File outputFile = new File(outputDir, name);
        if (outputFile.exists()) {
            outputFile.delete();
        }

        outputFile.deleteOnExit();

        FileWriter fileWriter = null;

        try {
            fileWriter = new FileWriter(outputFile.getAbsoluteFile());
            fileWriter.write(json.toString());
            fileWriter.flush();
        } catch (Throwable throwable) {
            Log.e(TAG, "writeMarkupFile: Error writing markup file", throwable);
            return null;
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Throwable ignore) {
                }
            }
        }

        return outputFile;
    }

    /**
     * The file is exposed through FileProvider with the app's authority string. The title format
     * takes layer then user and the subject format takes user then layer. With no activity an
     * alert is shown and no chooser opens.
     */
    private void launchFileShare(File file, String layerName, String userName) {
        Uri fileUri = FileProvider.getUriForFile(getContext(),
                getContext().getString(R.string.eaf_file_provider_authority),
                file);

        String shareTitle = getContext().getString(R.string.eaf_markup_share_file_title_format,
                layerName, userName);

        String shareSubject = getContext().getString(R.string.eaf_markup_share_file_subject_format,
                userName, layerName);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("application/markup");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TITLE, shareTitle);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);

        Activity activity = getActivity();
        if (activity == null) {
            showAlert(R.string.eaf_markup_share_error_title,
                    R.string.eaf_markup_share_file_failed_no_activities);
            return;
        }

        activity.startActivity(Intent.createChooser(shareIntent,
                activity.getResources().getString(R.string.eaf_markup_share_file_title)));

        AnalyticsTracker.getInstance().trackEvent("Markup", "Share File");
    }

    /**
     * The progress dialog can be cancelled, and any dismissal, by the user or by the handlers
     * below, calls cancel on the future. Results are posted through the handler created here
     * before touching the dialog. A CancellationException ends quietly with no alert.
     */
    private void shareScreenshot() {
        final ListenableFuture<File> future = captureScreenshotFuture();

        final ProgressDialog retrievingDialog = new ProgressDialog(getContext());
        retrievingDialog.setMessage(getContext().getString(R.string.eaf_markup_share_screenshot_progress_message));
        retrievingDialog.setCancelable(true);
        retrievingDialog.show();

        retrievingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                future.cancel(true);
            }
        });

        final Handler handler = ThreadingUtils.createHandler();

        FutureUtils.addCallback(future, new FutureCallback<File>() {
            @Override
            public void onSuccess(final File file) {
                onFileReady(file);
            }

            public void onFileReady(final File file) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        retrievingDialog.dismiss();
                        launchImageShare(file);
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                if (t instanceof CancellationException) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        retrievingDialog.dismiss();
                        showAlert(R.string.eaf_markup_share_error_title,
                                R.string.eaf_markup_share_screenshot_failed);
                    }
                });
            }
        });
    }

    /**
     * The returned task is completed by hand: export runs from a pooled executor, the bitmap is
     * saved, then the file is stored in the callable and run() finishes the task. If the task was
     * cancelled meanwhile, the saved file is deleted. Failures set the exception only when not
     * cancelled.
     */
    private ListenableFuture<File> captureScreenshotFuture() {
        final ListenableFutureTask.Callable<File> resultCallable = new ListenableFutureTask.Callable<>();
        final ListenableFutureTask<File> future = new ListenableFutureTask<>(resultCallable);

        final Consumer<Throwable> failConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                fail(throwable);
            }

            public void fail(Throwable throwable) {
                if (future.isCancelled()) {
                    return;
                }

                future.setException(throwable);
            }
        };

        ThreadingUtils.getMultipleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                FutureUtils.addCallback(mMapViewController.exportImage(), new FutureCallback<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        onBitmapExported(bitmap);
                    }

                    public void onBitmapExported(Bitmap bitmap) {
                        saveScreenshotFile(bitmap, new FutureCallback<File>() {
                            @Override
                            public void onSuccess(File file) {
                                onScreenshotSaved(file);
                            }

                            public void onScreenshotSaved(File file) {
                                if (future.isCancelled()) {
                                    file.delete();
                                    return;
                                }

                                resultCallable.set(file);
                                future.run();
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                failConsumer.accept(throwable);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        failConsumer.accept(throwable);
                    }
                });
            }
        });

        return future;
    }

    /**
     * Names the file "<map title>_<current millis>.png", for example "Map_12345.png". With no
     * directory it fails with a null throwable. PNG is lossless, so Bitmap.compress ignores the
     * quality value 80.
     */
    private void saveScreenshotFile(Bitmap bitmap, FutureCallback<File> callback) {
        final File outputDir = getMarkupDirectory();
        if (outputDir == null) {
            callback.onFailure(null);
            return;
        }

        // Clean up any existing file.
        FileUtils.deleteRecursive(outputDir, false);

        String filename = String.format("%s_%d.png", mMapViewController.getTitle(), System.currentTimeMillis());

        final File screenshotFile = new File(outputDir, filename);
        if (screenshotFile.exists()) {
            screenshotFile.delete();
        }

        screenshotFile.deleteOnExit();

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(screenshotFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException ex) {
            Log.e(TAG, "shareScreenshot: failed", ex);
            callback.onFailure(ex);
            return;
        }

        callback.onSuccess(screenshotFile);
    }

    private void launchImageShare(File file) {
        Uri fileUri = FileProvider.getUriForFile(getContext(),
                getContext().getString(R.string.eaf_file_provider_authority),
                file);

        String userName = getUserDisplayName();
        String imageName = mMapViewController.getTitle();

        String shareTitle = getContext().getString(R.string.eaf_markup_share_file_title_format,
                imageName, userName);

        String shareSubject = getContext().getString(R.string.eaf_markup_share_file_subject_format,
                userName, imageName);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, imageName);
        shareIntent.putExtra(Intent.EXTRA_TITLE, shareTitle);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);

        Activity activity = getActivity();
        if (activity == null) {
            showAlert(R.string.eaf_markup_share_error_title,
                    R.string.eaf_markup_share_file_failed_no_activities);
            return;
        }

        activity.startActivity(Intent.createChooser(shareIntent,
                activity.getResources().getString(R.string.eaf_markup_share_file_title)));

        AnalyticsTracker.getInstance().trackEvent("Markup", "Share Image");
    }

    // endregion Share Markup to Portal or File

    // region Listeners

    class MapTouchListener extends MapTouchDispatcher {
        /**
         * The dispatcher base keeps the controller and asks createTouchListener for the listener
         * to install on the map.
         */
        public MapTouchListener(MapViewController mapViewController) {
            super(mapViewController);
        }

        /**
         * The sketch gesture handler gets this dispatcher as both parent and delegate, plus the
         * tool, so gestures can call back into addPoint, addLine and the selection methods.
         */
        @Override
        protected MapView.OnTouchListener createTouchListener(Context context, MapView mapView) {
            MarkupSketchGestureHandler mdpg = new MarkupSketchGestureHandler(
                    context, mapView, this, MarkupTool.this);

            mdpg.setDelegate(this);
            return mdpg;
        }
    }

    /**
     * Each menu id opens its own flow. It always returns false, so the click is never reported as
     * handled.
     */
    class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            final int id = item.getItemId();

            if (id == R.id.eaf_markup_tool_menu_items_layers) {
                showLayerList();
            }

            if (id == R.id.eaf_markup_tool_menu_items_clear_all) {
                confirmClearAll();
            }

            if (id == R.id.eaf_markup_tool_menu_items_share) {
                showShareOptions();
            }

            return false;
        }
    }

    /**
     * The toolbar's back arrow ends markup the same way an unhandled back press does.
     */
    class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            deactivate();
        }
    }

    /**
     * Attached to the add button; it drops a point at the viewport center rather than sharing.
     */
    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            shareMarkupFromMap();
        }
    }

    /**
     * Applies the picked color to the current layer's selected element, closes the picker,
     * refreshes the action toolbar commands, and tracks the color's display name.
     */
    class ColorUseHandler implements EventHandler<MarkupColorViewModel> {
        @Override
        public void onRaised(Object sender, MarkupColorViewModel eventArgs) {
            applyColor(sender, eventArgs);
        }

        public void applyColor(Object sender, MarkupColorViewModel eventArgs) {
            mMarkupLayerCollection.getCurrentLayer().getSelectedElement()
                    .setColor(eventArgs.getColor());
            dismissBottomSheet();
            updateActionToolbar();

            AnalyticsTracker.getInstance().trackEvent("Markup", "Color Use", eventArgs.getColor().getDisplayName(), 0.0f);
        }
    }

    /**
     * A raw EventHandler; the event argument is cast to MarkupElement, so layer presenters must
     * raise new-label events with the element as payload.
     */
    class LabelRequestHandler implements EventHandler {
        @Override
        public void onRaised(Object sender, Object eventArgs) {
            promptLabel(sender, (MarkupElement) eventArgs);
        }

        /**
         * Starts with empty text; confirming sets the label on the element that raised the event.
         */
        public void promptLabel(Object sender, final MarkupElement markupElement) {
            TextInputDialog.showTextInputDialog(getContext(),
                    R.string.eaf_markup_new_label_title,
                    0,
                    R.string.eaf_add,
                    R.string.eaf_cancel,
                    null,
                    R.string.eaf_markup_new_label_hint,
                    new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            onLabelEntered(s);
                        }

                        public void onLabelEntered(String value) {
                            AnalyticsTracker.getInstance().trackEvent("Markup", "Label Added");
                            markupElement.setLabel(value);
                        }
                    });
        }
    }

    /**
     * Reflects the map's selectedElement into the current layer. A null entry clears the layer's
     * selection; otherwise the entry's element is cast to a Graphic and the layer's matching
     * markup element becomes selected.
     */
    class SelectedElementListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            InfoPanelContent.ElementEntry entry = (InfoPanelContent.ElementEntry) evt.getNewValue();
            if (entry == null) {
                // The element is now unselected
                mMarkupLayerCollection.getCurrentLayer().clearSelection();
            } else {
                // The element is now selected. Find the markup element and set it as selected.
                Graphic graphic = (Graphic) entry.getElement();
                MarkupElement markupElement = mMarkupLayerCollection.getCurrentLayer().findElement(graphic);
                mMarkupLayerCollection.getCurrentLayer().setSelectedElement(markupElement);
            }
        }
    }

    /**
     * Its field shadows the outer field of the same name and holds the collection passed in. The
     * constructor registers at once. On a currentLayer change it moves the name listener to the
     * new layer, clears the map selection, and refreshes the toolbar title.
     */
    class LayerCollectionListener extends Observable.OnPropertyChangedCallback {
        private final MarkupLayerCollection mMarkupLayerCollection;
        private LayerNameListener mLayerListener;

        public LayerCollectionListener(@NonNull MarkupLayerCollection layerCollection) {
            mMarkupLayerCollection = layerCollection;
            register();
        }

        public void register() {
            listenToLayer(mMarkupLayerCollection.getCurrentLayer());
            mMarkupLayerCollection.addOnPropertyChangedCallback(this);
        }

        public void unregister() {
            stopLayerListener();
            mMarkupLayerCollection.removeOnPropertyChangedCallback(this);
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (propertyId == BindingIds.currentLayer) {
                stopLayerListener();
                listenToLayer(mMarkupLayerCollection.getCurrentLayer());
                // Clear any selection if it's in another layer
                mMapViewController.clearMapSelection();
                updateToolbarTitle();
            }
        }

        /**
         * A null layer, as after deactivation, leaves no name listener in place.
         */
        private void listenToLayer(MarkupGroup layer) {
            if (layer == null) {
                return;
            }

            mLayerListener = new LayerNameListener(layer);
        }

        private void stopLayerListener() {
            if (mLayerListener != null) {
                mLayerListener.unregister();
                mLayerListener = null;
            }
        }
    }

    /**
     * Registers on construction and refreshes the title only when the name changes on the layer
     * that is currently selected.
     */
    class LayerNameListener extends Observable.OnPropertyChangedCallback {
        private final MarkupGroup mMarkupLayer;

        public LayerNameListener(@NonNull MarkupGroup layer) {
            mMarkupLayer = layer;

            register();
        }

        public void register() {
            mMarkupLayer.addOnPropertyChangedCallback(this);
        }

        public void unregister() {
            mMarkupLayer.removeOnPropertyChangedCallback(this);
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (propertyId == BindingIds.name && mMarkupLayerCollection.getCurrentLayer() == sender) {
                updateToolbarTitle();
            }
        }
    }

    /**
     * Keeps mCopy in step with the source list, because removal callbacks report positions only
     * and the removed layers must be read from the copy to detach them.
     */
    class LayerListObserver {
        private ObservableList<MarkupGroup> mLayerList;
        private List<MarkupGroup> mCopy;
        private LayerListCallback mCallback;

        public LayerListObserver(ObservableList<MarkupGroup> source) {
            mLayerList = source;

            mCallback = new LayerListCallback();
            mLayerList.addOnListChangedCallback(mCallback);

            // The copy is taken from the list as it stands when observing starts.
            mCopy = new ArrayList<>(mLayerList);
        }

        class LayerListCallback extends ObservableList.OnListChangedCallback<ObservableList<MarkupGroup>> {
            @Override
            public void onChanged(ObservableList<MarkupGroup> sender) {
            }

            @Override
            public void onItemRangeChanged(ObservableList<MarkupGroup> sender, int positionStart, int itemCount) {
            }

            @Override
            public void onItemRangeInserted(ObservableList<MarkupGroup> sender, int positionStart, int itemCount) {
                // Each new layer is attached to the map, subscribed, and inserted into the copy at
                // the same index. Example: two layers inserted at 1 into [A, B] fill copy indexes
                // 1 and 2.
                for (int i = positionStart; i < positionStart + itemCount; i++) {
                    MarkupGroup layer = sender.get(i);
                    attachLayer(mMapViewController, layer);
                    subscribeLayer(layer);

                    mCopy.add(i, layer);
                }
            }

            @Override
            public void onItemRangeMoved(ObservableList<MarkupGroup> sender, int fromPosition, int toPosition, int itemCount) {
            }

            @Override
            public void onItemRangeRemoved(ObservableList<MarkupGroup> sender, int positionStart, int itemCount) {
                for (int i = positionStart; i < positionStart + itemCount; i++) {
                    // Each removal shifts the next removed layer to positionStart
                    MarkupGroup layer = mCopy.get(positionStart);
                    detachLayer(mMapViewController, layer);

                    mCopy.remove(positionStart);
                }
            }
        }
    }

    // endregion Listeners
}
