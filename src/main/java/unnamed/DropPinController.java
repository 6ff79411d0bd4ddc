package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.esri.appframework.R;
import com.esri.appframework.viewcontrollers.map.GraphicAnimator;
import com.esri.apps.analytics.AnalyticsManager;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains logic for dropping a pin at a location and triggering listeners that may require a
 * pin to be dropped in order to perform their long press operation.
 *
 * The DropPinController will add a graphic for defined pin symbol to the given graphics overlay.
 *
 * This class also provides the ability to animate dropping the pin onto the map via
 * the `loadDropPinAnimator()` method.
 */
public class DropPinController
        implements
            ViewpointChangedListener,
            TapListener {

	/**
	 * Tag for the log calls below.
	 */
	@SuppressWarnings("unused")
	private static final String TAG = "jk";
    /** The graphic to use for the pin when it is displayed on the map. */
    private Graphic mPinGraphic;
    /** The symbol to display when the pin graphic is added to the map. */
    private Symbol mPinSymbol;
    /** A list of listeners interested in when a pin has been dropped. */
    private List<DropPinListener> mDropPinListeners;
    /** The symbol layer to add the graphic to. */
    private GraphicsOverlay mGraphicsOverlay;
    /** The animation played when the pin is dropped. */
    private Animator mAnimation;
    /** Used to animate the pin */
    private GraphicAnimator mDropPinGraphicAnimator;
    /**
     * Become true when the `viewpointChanged(ViewpointChangedEvent)` callbacks are registered.
     */
    private boolean mListeningForVisibleAreaChanged;
    /**
     * Handle to the map that the DropPinController will work with.
     */
    protected MapViewController mMapViewController;

    /**
     * Constructor that takes the graphics overlay to be used.
     */
    public DropPinController(@NonNull MapViewController mapViewController, @NonNull GraphicsOverlay graphicsOverlay) {
        // The symbol and animator are loaded from the map controller's activity, so it must be
        // available at construction.
        initialize(mapViewController, graphicsOverlay, createPinSymbol(mapViewController.getActivity()),
                loadDropPinAnimator(mapViewController.getActivity()));
    }

    //--------------------------------------------------------------------------
    //
    //  Initialization
    //
    //--------------------------------------------------------------------------

    /**
     * Performs necessary setup for the Controller to work properly.
     */
    private void initialize(@NonNull MapViewController mapViewController,
            @NonNull GraphicsOverlay graphicsOverlay, Symbol symbol, Animator defaultAnimator) {

        // Initialize the member variables.
        this.mMapViewController = mapViewController;
        mGraphicsOverlay = graphicsOverlay;
        mAnimation = defaultAnimator;
        mPinSymbol = symbol;
        // Listeners are kept in add order. Duplicates are allowed, and no removal method exists.
        mDropPinListeners = new ArrayList<>();

    }

    //----------------------------------------
    // API
    //----------------------------------------

    public void setPinGraphic(Graphic pinGraphic) {
        // Passing the current graphic does nothing, so it is not removed and re-added.
        if (mPinGraphic == pinGraphic) return;

        // Remove existing pin.
        removePinGraphic();

        // Add the new pin.
        mPinGraphic = pinGraphic;

        // Point the animator at the new graphic so later moves and drops act on it.
        mDropPinGraphicAnimator = null;
        if (mAnimation != null && mPinGraphic != null) {
            mDropPinGraphicAnimator = new GraphicAnimator(mMapViewController, mPinGraphic);
            mAnimation.setTarget(mDropPinGraphicAnimator);
        }

        // A failed add is only logged. mPinGraphic stays set to the new graphic.
        try {
            mGraphicsOverlay.getGraphics().add(mPinGraphic);
        } catch (Throwable e) {
            Log.e(TAG, "Error adding graphic to graphics overlay!", e);
        }
    }

    /**
     * Programmatically removes the drop pin graphic from screen.
     * This does not remove it from memory, but does clear it from the MapView.
     */
    public void removePinGraphic() {
        // Only the overlay entry and the field are cleared. The Graphic object itself is not
        // changed.
        if (mPinGraphic != null) {
            // Remove our old graphic.
            mGraphicsOverlay.getGraphics().remove(mPinGraphic);
            mPinGraphic = null;
        }
    }

    /**
     * Adds a listener that will be notified when the user drops a pin on the map.
     */
    public void addDropPinListener(DropPinListener listener) {
        mDropPinListeners.add(listener);
    }

    /**
     * Returns the pin graphic that is currently on the map view.
     */
    public Graphic getPinGraphic() {
        return mPinGraphic;
    }

    //--------------------------------------------------------------------------
    //
    //  Subroutines
    //
    //--------------------------------------------------------------------------

    /**
     * Updates the location of the dropped pin graphic. Called when the user long presses
     * on the map.
     *
     * @param point the place where the pin graphic needs to go.
     */
    private void updatePinLocation(Point point) {
        // The pin gets a new Point built from the press's x, y, z, m and spatial reference, not
        // mapPoint itself.
        Point newPoint = Point.createWithM(point.getX(), point.getY(),
                point.getZ(), point.getM(), point.getSpatialReference());

        // The first drop creates the graphic and its GraphicAnimator. Later drops move that
        // graphic and clear its attributes, so values from an earlier drop don't stay on it.
        if (mPinGraphic == null) {
            addPinToGraphicsOverlay(newPoint);
        } else {
            moveDropPinGraphic(newPoint);
            // Remove all graphic attributes.
            mPinGraphic.getAttributes().clear();
        }
    }

    //--------------------------------------------------------------------------
    //
    //  TapListener methods
    //
    //--------------------------------------------------------------------------

    /** TapListener is attached to the MapView. */
    @Override
    public void onAttached(MapTouchDispatcher mapTouchDispatcher) {
        // Nothing to do.
    }

    /** TapListener is detached from the map. */
    @Override
    public void onDetached(MapTouchDispatcher mapTouchDispatcher) {
        // Viewpoint listening stops before the pin is removed.
        unregisterViewpointListener();

        // Detached from the MapView, so remove the pin.
        removePinGraphic();
    }

    /**
     * Always returns true and does nothing else.
     */
    @Override
    public boolean onTap(android.graphics.Point screenLocation, Point graphicsPoint) {
        // nothing to do.
        return true;
    }

    /**
     * Adds a graphic at long pressed location.
     *
     * Initially the method adds a graphic to the graphics layer and then
     * starts an animation at the same location. An animator listener
     * kicks in onAnimationEnd and notifies the drop pin listeners.
     */
    @Override
    public void onLongPress(android.graphics.Point screenPoint, final Point mapPoint) {
        // Start listening for viewpoint changes.
        registerViewpointListener();

        // On Android, cancel() on a running animator also fires onAnimationEnd. An interrupted
        // earlier drop therefore still notifies listeners with its own point before this one
        // starts.
        if (mAnimation != null) {
            // This animation was setup with loadDropPinAnimator() and creates something that looks
            // like the pin drops from the sky.
            mAnimation.cancel();

            // Update the pin location.
            // If an animator is available, this runs before the animation gets going so it looks
            // like the pin "lands" at the given location.
            updatePinLocation(mapPoint);

            // Notify the listeners once the animation has finished.
            mAnimation.addListener(new AnimatorListenerAdapter() {
                // A new listener is added per long press and removes itself after one run, so each
                // drop notifies exactly once.
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Unregister the listener so we don't do this again later.
                    mAnimation.removeListener(this);

                    // Alert DropPinListeners that the user has dropped a pin.
                    notifyDropPinListeners(mapPoint);
                }
            });

            // Now that we've updated the graphic's point we can start the animation.
            mAnimation.start();
        } else {
            // Update the pin location.
            updatePinLocation(mapPoint);

            // Alert DropPinListeners that the user has dropped a pin.
            notifyDropPinListeners(mapPoint);
        }

        // Tracked on every long press, whether it is animated or not.
        trackDropPinUsage();
    }

    /** Notify tracker that use of the drop pin tool has occurred. */
    private void trackDropPinUsage() {
        // Usage is reported to both trackers.
        AnalyticsTracker.getInstance().trackToolUse("Drop Pin");
        AnalyticsManager.track("Tool Use", "Drop Pin");
    }

    //--------------------------------------------------------------------------
    //
    //  ViewpointChangedListener methods
    //
    //--------------------------------------------------------------------------
    
    @Override
    public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
        // The map moved, so the animator's cached extent is stale.
        resetDropPinAnimatorExtent();
    }

    /**
     * Listens for changes to the view extent.
     */
    protected void registerViewpointListener() {
        // If already listening, do nothing.
        if (mListeningForVisibleAreaChanged) {
            // Guards against adding this listener twice.
            return;
        }

        // Register ourselves for view/bounds changes.
        mMapViewController.addViewpointChangedListener(this);
        mListeningForVisibleAreaChanged = true;
    }

    /**
     * Unregisters the view extent change listeners, if we are listening.
     */
    protected void unregisterViewpointListener() {
        // If not listening, do nothing.
        if (mListeningForVisibleAreaChanged) {
            // Unregister view changed listeners.
            mMapViewController.removeViewpointChangedListener(this);
        }
        // The flag is reset even when nothing was registered.
        mListeningForVisibleAreaChanged = false;
    }

    //--------------------------------------------------------------------------
    //
    //  DropPinAnimator and PinGraphic Methods
    //
    //--------------------------------------------------------------------------

    /**
     * Loads the drop pin animator.
     * This will be played when dropping a pin.
     */
    private Animator loadDropPinAnimator(Context context) {
        // Loaded once per controller and reused for every drop.
        return AnimatorInflater.loadAnimator(context, R.animator.drop_pin);
    }

    /**
     * Creates the symbol to use for the pin drawable.
     */
    private Symbol createPinSymbol(Context context) {
        return SymbolUtils.createPictureSymbol(context, R.drawable.pin_blue);
    }

    /**
     * Call on the animator if the MapView's visible area has changed and the
     * currently cached extent should be updated.
     */
    private void resetDropPinAnimatorExtent() {
        if (mDropPinGraphicAnimator != null) {
            mDropPinGraphicAnimator.resetCachedExtent();
        }
    }

    /**
     * Moves the drop pin graphic on the map to the new location
     * @param newPoint the location for the drop pin graphic
     */
    private void moveDropPinGraphic(Point newPoint) {
        if (mDropPinGraphicAnimator == null) {
            mPinGraphic.setGeometry(newPoint);
            return;
        }
        mDropPinGraphicAnimator.setPoint(newPoint);
    }

    /**
     * Adds the pin graphic to the graphics layer
     * Also creates a GraphicAnimator and sets animator's target to the new graphic
     */
    private void addPinToGraphicsOverlay(Point point) {
        // Only the first pin is created here. Later moves go through moveDropPinGraphic.
        if (mPinGraphic != null) {
            Log.d(TAG, "Attempting to add a pin graphic that has already been added!");
            return;
        }

        // Removes every graphic in the overlay, not just pins. This happens even when the symbol
        // check below returns early.
        mGraphicsOverlay.getGraphics().clear();
        if (mPinSymbol == null) {
            Log.e(TAG, "addPinToGraphicLayer(): no drawable/symbol has been set!");
            return;
        }

        mPinGraphic = new Graphic(point, mPinSymbol);

        try {
            mGraphicsOverlay.getGraphics().add(mPinGraphic);
        } catch (Throwable e) {
            Log.e(TAG, "Error adding graphic to graphics overlay!", e);
        }

        // A fresh GraphicAnimator per added pin, retargeted onto the shared animator.
        if (mAnimation != null) {
            // Do this every time the pin is added, since the map might have moved since
            // the last pin location was used.
            mDropPinGraphicAnimator = new GraphicAnimator(mMapViewController, mPinGraphic);
            mAnimation.setTarget(mDropPinGraphicAnimator);
        }
    }

    private void notifyDropPinListeners(Point location) {

        // Listeners run in the order added. mPinGraphic is null here if no symbol was set.
        for (DropPinListener listener : mDropPinListeners) {
            // Notifies listener that the user has dropped a pin.
            listener.onPinDropped(location, mGraphicsOverlay, mPinGraphic);
        }
    }
}
