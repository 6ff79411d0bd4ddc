/*
 * Routes gestures from an IdentifyTouchListener it installs on a MapView to registered listener
 * sets. attach saves the view's current touch listener and replaces it with one built by
 * createTouchListener; detach restores the saved one, so the two calls pair. Tap, long-press and
 * identify-start events go to dispatchToListeners, which asks every listener and reports whether
 * any accepted. Rotation and scroll go to handler sets where the first handler returning true
 * wins. One scroll flag gates both scrolling and flinging.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MapTouchDispatcher implements IdentifyTouchListener.Delegate {
    /**
     * Copy-on-write sets let listeners add or remove themselves during dispatch, because iteration
     * works on a snapshot.
     */
    private Set<TapListener> mOnTapListeners = new CopyOnWriteArraySet<TapListener>();
    private Set<TapListener> mOnLongPressBeginListeners = new CopyOnWriteArraySet<TapListener>();
    private Set<TapListener> mOnLongPressEndListeners = new CopyOnWriteArraySet<TapListener>();
    /**
     * Plain HashSets, iterated only through copies in onRotate2 and onScroll2.
     */
    private HashSet<DoubleTapListener> mRotateTouchHandlers = new HashSet<DoubleTapListener>();
    private HashSet<FlingListener> mScrollTouchHandlers = new HashSet<FlingListener>();
    private Set<TapListener> mOnIdentifyStartedListeners = new CopyOnWriteArraySet<TapListener>();
    /**
     * The view's listener from before attach, restored by detach.
     */
    private View.OnTouchListener mPreviousOnTouchListener;

    private MapViewController mMapViewController;

    public MapViewController getMapViewController() {
        return  mMapViewController;
    }

    /**
     * onAttached runs on every call, even when the listener was already in the set.
     */
    public void addOnLongPressEndListener(@NonNull TapListener listener) {
        mOnLongPressEndListeners.add(listener);
        listener.onAttached(this);
    }

    /**
     * onDetached runs only when the listener was actually registered, so repeated removals call it
     * at most once.
     */
    public void removeOnLongPressEndListener(@NonNull TapListener listener) {
        if (mOnLongPressEndListeners.remove(listener)) {
            listener.onDetached(this);
        }
    }

    public void addOnIdentifyStartedListener(@NonNull TapListener listener) {
        mOnIdentifyStartedListeners.add(listener);
        listener.onAttached(this);
    }

    public void removeOnIdentifyStartedListener(@NonNull TapListener listener) {
        if (mOnIdentifyStartedListeners.remove(listener)) {
            listener.onDetached(this);
        }
    }

    @Override
    public boolean onTap(final Point screenPoint, final com.esri.arcgisruntime.geometry.Point mapPoint) {
        return dispatchToListeners(mOnTapListeners, screenPoint, mapPoint);
    }

    @Override
    public boolean onLongPressBegin(final Point screenPoint, final com.esri.arcgisruntime.geometry.Point mapPoint) {
        return dispatchToListeners(mOnLongPressBeginListeners, screenPoint, mapPoint);
    }

    /**
     * Calls every listener's onTap, even after one accepts, and collects those returning true;
     * copying into an ArrayList runs Guava's lazy filter once. If exactly one accepts, its
     * onLongPress also runs; with two or more, none does. Example: three listeners, two accept, so
     * there is no onLongPress and the result is true. Returns false when the set is empty or none
     * accept.
     */
    private boolean dispatchToListeners(@NonNull Collection<TapListener> listeners, final Point screenPoint, final com.esri.arcgisruntime.geometry.Point mapPoint) {
        if (listeners.isEmpty()) {
            return false;
        }

        Collection<TapListener> listenersTemp = new ArrayList<TapListener>(Collections2.filter(listeners, new Predicate<TapListener>() {

            @Override
            public boolean apply(TapListener input) {
                return  input.onTap(screenPoint, mapPoint);
            }
        }));

        if (listenersTemp == null || listenersTemp.isEmpty()) {
            return false;
        }

        if (listenersTemp != null && listenersTemp.size() == 1) {
            TapListener firstMatchingTapListener = listenersTemp.iterator().next();
            firstMatchingTapListener.onLongPress(screenPoint, mapPoint);
        }
        return true;
    }

    @Override
    public boolean onLongPressEnd(final Point screenPoint, final com.esri.arcgisruntime.geometry.Point mapPoint) {
        return dispatchToListeners(mOnLongPressEndListeners, screenPoint, mapPoint);
    }

    private MapView mMapView;

    private boolean mRotationEnabled=true;

    @Override
    public boolean onRotate2(final Point screenPoint, final com.esri.arcgisruntime.geometry.Point mapPoint, double rotationAngle) {
        // When rotation is disabled, the gesture is reported as consumed, so IdentifyTouchListener
        // skips the map's own rotation.
        if (!mRotationEnabled) return true;

        if (mRotateTouchHandlers.isEmpty()) {
            return false;
        }

        // make a copy of this list in case a handler removes itself
        HashSet<DoubleTapListener> rotateTouchHandlers = new HashSet<DoubleTapListener>(mRotateTouchHandlers);

        // HashSet order is unspecified, so which handler wins when several would accept is not
        // fixed.
        for (DoubleTapListener mRotateTouchHandler : rotateTouchHandlers) {
            if (mRotateTouchHandler.onDoubleTap(screenPoint, mapPoint, rotationAngle)) {
                return true;
            }
        }
        return false;
    }

    private boolean mScrollEnabled=true;

    @Override
    public boolean isScrollEnabled(){
        return mScrollEnabled;
    }

    /**
     * Flings are gated by the same flag as scrolls.
     */
    @Override
    public boolean isFlingEnabled(){
        return mScrollEnabled;
    }

    @Override
    public boolean onScroll2(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mScrollTouchHandlers.isEmpty()) {
            return false;
        }

        // make a copy of this list in case a handler removes itself
        Set<FlingListener> handlers = new HashSet<FlingListener>(mScrollTouchHandlers);

        // Handlers receive the scroll distances through onFling; the first that returns true
        // consumes the scroll.
        for (FlingListener mRotateTouchHandler : handlers) {
            if (mRotateTouchHandler.onFling(e1, e2, distanceX, distanceY)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onFling2(MotionEvent start, MotionEvent end, float vX, float vY) {
        // Never consumes, so enabled flings always reach the default map handling.
        return false;
    }

    @Override
    public void onIdentifyStarted(Point screenPoint, com.esri.arcgisruntime.geometry.Point mapPoint) {
        // The result is ignored; listeners are only notified, and a single accepting listener also
        // gets onLongPress.
        dispatchToListeners(mOnIdentifyStartedListeners, screenPoint, mapPoint);
    }

    public MapTouchDispatcher(MapViewController mapViewController) {
        super();
        mMapViewController = mapViewController;
    }

    /**
     * Synchronized on the dispatcher. The previous listener is read before setOnTouchListener
     * replaces it. A listener that implements ResultCallback2 receives onAttached with this
     * dispatcher; IdentifyTouchListener's onAttached does nothing.
     */
    void attach(MapView mapView) {
        synchronized (this) {
            mPreviousOnTouchListener = mapView.getOnTouchListener();
            MapView.OnTouchListener listener = createTouchListener(mMapViewController.getActivity(), mapView);
            mapView.setOnTouchListener(listener);
            if (listener instanceof ResultCallback2) {
                ((ResultCallback2) listener).onAttached(this);
            }

            mMapView = mapView;
        }
    }

    /**
     * A second call only logs, because mMapView is already null. onDetached goes to the view's
     * current listener, which for IdentifyTouchListener cancels a running identify.
     */
    void detach() {
        if (mMapView == null) {
            Log.d(TAG, "already detached.");
            return;
        }

        if (mMapView.getOnTouchListener() instanceof ResultCallback2) {
            ((ResultCallback2) mMapView.getOnTouchListener()).onDetached(this);
        }

        mMapView.setOnTouchListener(mPreviousOnTouchListener);
        mPreviousOnTouchListener=null;
        mMapView = null;
    }

    /**
     * Override point; the default listener uses this dispatcher both for its MapViewController and
     * as its delegate.
     */
    protected MapView.OnTouchListener createTouchListener(Context context, MapView mapView) {
        IdentifyTouchListener ki = new IdentifyTouchListener(context, mapView, this);
        ki.setDelegate(this);
        return ki;
    }

    private static final String TAG = "kh";
}
