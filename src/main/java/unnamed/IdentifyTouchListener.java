/*
 * Turns map view gestures into identify requests and passes the other gestures to an optional
 * Delegate. A confirmed single tap cancels any running IdentifyOperation and starts a new one. The
 * new operation's incremental results are gathered into a fresh InfoPanelContent, which
 * showIdentifyResults presents once through the dispatcher's MapViewController. When the finished
 * identify found nothing, the tap goes to the delegate instead. Long press, rotate, scroll and
 * fling go to the delegate, which can consume them (or, for scroll and fling, disable them);
 * otherwise the default map handling runs. The operation, the panel content and the displayed flag
 * are shared state reset on every tap, and a null operation marks the identify as cancelled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.esri.apps.commonruntime.map.IdentifyOperation;
import com.esri.apps.legacy.utils.UiUtils;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.common.util.concurrent.FutureCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * onSingleTapConfirmed identifies the map, and shows the identify results.
 */
public class IdentifyTouchListener extends DefaultMapViewOnTouchListener implements ResultCallback2<Object> {
    /**
     * Milliseconds to hold back a lone result while the identify is still running, measured from
     * the operation's start time.
     */
    private static final long IDENTIFY_DISPLAY_DELAY_TIMEOUT = 750;
    private static final String TAG = "ki";
    /**
     * Tolerance passed to IdentifyOperation.identify around the tapped screen point.
     */
    private static final double IDENTIFY_TOLERANCE = 22;
    protected MapView mMapView;
    /**
     * True only between a long press the delegate did not consume and the following onUp, which
     * clears it.
     */
    protected boolean mInLongPress;
    /**
     * Operation for the latest tap; set to null when cancelled, which makes late results and
     * delayed display runs return early in showIdentifyResults and showPendingIdentifyResults.
     */
    private IdentifyOperation mIdentifyOperation;
    /**
     * Results accumulated across all incremental callbacks of the current operation; replaced on
     * each tap.
     */
    private InfoPanelContent mIdentifyOperationInfoPanelContent;
    /**
     * Set once the content has been handed to presentSelectionFull, so later results are added to
     * the content without presenting it again.
     */
    private boolean mIsIdentifyOperationInfoPanelContentDisplayed;
    /**
     * Source of the MapViewController used to clear the selection and to present results.
     */
    private final MapTouchDispatcher mMapViewControllerTouchListener;
    /**
     * Optional; when null, gestures fall straight to the default handling and an empty identify
     * does nothing more.
     */
    private Delegate mDelegate;

    public IdentifyTouchListener(Context context, MapView mapView, @NonNull MapTouchDispatcher mapViewControllerTouchListener) {
        super(context, mapView);
        mInLongPress = false;
        mMapView = mapView;
        mMapViewControllerTouchListener = mapViewControllerTouchListener;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onAttached(Object o) {
    }

    /**
     * Detaching cancels any running identify, so later results are dropped by the null-operation
     * guard in showIdentifyResults.
     */
    @Override
    public void onDetached(Object o) {
        cancelIdentifyOperation();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // A new tap supersedes the previous one; cancelling nulls the old operation, so its
        // pending results are ignored.
        cancelIdentifyOperation();

        final Point screenPoint = toScreenPoint(event);
        final com.esri.arcgisruntime.geometry.Point mapPoint = toMapPoint(screenPoint);

        // The delegate hears about the tap before identify begins; MapTouchDispatcher forwards
        // this to its identify-started listeners.
        if (mDelegate != null) {
            mDelegate.onIdentifyStarted(screenPoint, mapPoint);
        }

        // Operation, content and displayed flag are reset together before identify starts, so this
        // tap's callbacks begin from a clean state.
        mIdentifyOperation = createIdentifyOperation();
        mIdentifyOperationInfoPanelContent = new InfoPanelContent();
        mIsIdentifyOperationInfoPanelContentDisplayed = false;
        // start the identify operation
        mIdentifyOperation.identify(
                screenPoint,
                IDENTIFY_TOLERANCE,
                -1,
                new FutureCallback<IdentifyOperation.TouchResults>() {
                    @Override
                    public void onSuccess(final IdentifyOperation.TouchResults r) {
                        handleResults(r);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Failure is only logged; nothing is presented.
                        Log.w(TAG, "onSingleTapConfirmed: identify failed!", t);
                    }

                    // Completion handler. If nothing was collected and a delegate exists, the tap
                    // is treated as a plain map tap: the selection is cleared and delegate.onTap
                    // receives it. Otherwise showIdentifyResults is called with null results,
                    // which skips the single-result wait branch, so content held back by the delay
                    // is presented now.
                    public void handleResults(IdentifyOperation.TouchResults results) {
                        if (mDelegate != null && mIdentifyOperationInfoPanelContent.isEmpty()) {
                            mMapViewControllerTouchListener.getMapViewController().clearMapSelection();
                            mDelegate.onTap(screenPoint, mapPoint);
                        } else {
                            showIdentifyResults(mapPoint, null);
                        }
                    }

                },

                // the callback for incremental results
                new FutureCallback<IdentifyOperation.TouchResults>() {
                    @Override
                    public void onSuccess(final IdentifyOperation.TouchResults r) {
                        handleResults(r);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.w(TAG, "onSingleTapConfirmed: incremental identify failed!", t);
                    }

                    // Incremental handler, called with each batch of layer results before the
                    // operation completes.
                    public void handleResults(IdentifyOperation.TouchResults results) {
                        // project GeoElements into the spatial reference of the tapped map point
                        for (IdentifyOperation.LayerElements layerEl : results.layerElements) {
                            for (GeoElement geoEl : layerEl.elements) {
                                // Only elements whose spatial reference differs from the tapped
                                // point's are projected, in place via setGeometry, so all shown
                                // geometries share the map point's reference.
                                if (!mapPoint.getSpatialReference().equals(geoEl.getGeometry().getSpatialReference())) {
                                    // A failed projection leaves the element's original geometry
                                    // and the element is still shown.
                                    try {
                                        final SpatialReference sr = mapPoint.getSpatialReference();
                                        geoEl.setGeometry(GeometryEngine.project(geoEl.getGeometry(), sr));
                                    } catch (Exception e) {
                                        // ignore failure
                                    }
                                }
                            }
                        }
                        // Every batch is offered for display; showIdentifyResults decides whether
                        // to present now, wait, or only accumulate.
                        IdentifyTouchListener.this.showIdentifyResults(mapPoint, results);
                    }
                });
        // The tap is always consumed, so the default single-tap handling never runs.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // Default long-press handling runs before the delegate sees the event.
        super.onLongPress(event);
        // The flag is set when the delegate does not consume the begin, so only those long presses
        // get an end dispatch in onUp.
        if (!dispatchLongPressBegin(event)) {
            mInLongPress = true;
        }
    }

    @Override
    public boolean onUp(MotionEvent event) {
        // Read and cleared before dispatching, so the flag never carries into the next gesture,
        // even when the end is consumed.
        boolean inLongPress = mInLongPress;
        mInLongPress = false;
        if (inLongPress && dispatchLongPressEnd(event)) {
            return true;
        }
        return super.onUp(event);
    }

    @Override
    public boolean onRotate(MotionEvent event, double rotationAngle) {
        if (mDelegate != null) {
            Point screenPoint = toScreenPoint(event);
            com.esri.arcgisruntime.geometry.Point mapPoint = toMapPoint(screenPoint);
            // Returning true from the delegate skips the map's own rotation.
            if (mDelegate.onRotate2(screenPoint, mapPoint, rotationAngle)) {
                return true;
            }
        }
        return super.onRotate(event, rotationAngle);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mDelegate != null) {
            // A disabled scroll returns false without calling super, so the map does not pan.
            if (!mDelegate.isScrollEnabled()) {
                return false;
            }
            if (mDelegate.onScroll2(e1, e2, distanceX, distanceY)) {
                return true;
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float vX, float vY) {
        if (mDelegate != null) {
            // Same gating for flings; a disabled fling never reaches the default handler.
            if (!mDelegate.isFlingEnabled()) {
                return false;
            }
            if (mDelegate.onFling2(start, end, vX, vY)) {
                return true;
            }
        }
        return super.onFling(start, end, vX, vY);
    }


    /**
     * Coordinates are truncated, not rounded: an x of 120.7 becomes 120.
     */
    protected Point toScreenPoint(MotionEvent event) {
        return new Point((int) event.getX(), (int) event.getY());
    }

    protected com.esri.arcgisruntime.geometry.Point toMapPoint(Point screenPoint) {
        return mMapView.screenToLocation(screenPoint);
    }

    /**
     * Factory hook so subclasses can supply a different operation.
     */
    protected IdentifyOperation createIdentifyOperation() {
        return new IdentifyOperation(mMapView);
    }

    /**
     * The null check makes repeated calls harmless; nulling the field is what makes pending
     * callbacks ignore their results.
     */
    protected void cancelIdentifyOperation() {
        if (mIdentifyOperation != null) {
            mIdentifyOperation.cancel(true);
            mIdentifyOperation = null;
        }
    }

    /**
     * Adds a batch to the shared content and decides when to present it, for both callbacks and
     * the delayed runnable. Guards in order: no operation means cancelled, so drop; empty content
     * has nothing to show; an already displayed panel keeps growing but is not presented again.
     */
    private void showIdentifyResults(com.esri.arcgisruntime.geometry.Point idLocation, IdentifyOperation.TouchResults results) {
        if (mIdentifyOperation == null) {
            return;
        }

        mIdentifyOperationInfoPanelContent.addIdentifyResults(idLocation, results, mMapViewControllerTouchListener.getMapViewController());
        if (mIdentifyOperationInfoPanelContent.isEmpty()) {
            return;
        }

        // don't show info panel if only a single incremental result set has been added,
        // and the identify operation is still running (give it a chance to find other results)
        if (mIsIdentifyOperationInfoPanelContentDisplayed) {
            return; // already displayed.
        }

        boolean identifying = mIdentifyOperation.isIdentifying();
        long duration = System.currentTimeMillis() - mIdentifyOperation.getStartTime();

        // if we only have one result and we are still identifying,
        // wait IDENTIFY_DISPLAY_DELAY_TIMEOUT millis
        // before we show the results so we respect other layer locates that may arise.
        if (results != null && mIdentifyOperationInfoPanelContent.getElementCount() == 1 && identifying) {
            if (duration < IDENTIFY_DISPLAY_DELAY_TIMEOUT) {
                long delay = IDENTIFY_DISPLAY_DELAY_TIMEOUT - duration;
                final com.esri.arcgisruntime.geometry.Point finalIdLocation = idLocation;
                // The delayed run re-enters through showPendingIdentifyResults, so it still passes
                // every guard.
                UiUtils.runOnUiThreadDelayed(
                        delay,
                        new Runnable() {
                            @Override
                            public void run() {
                                showPendingIdentifyResults(finalIdLocation);
                            }
                        });
                return;
            }
        }

        // Set before presenting, so any later call returns at the already-displayed guard.
        mIsIdentifyOperationInfoPanelContentDisplayed = true;
        // A single element counts as final only once identify has finished; a lone element
        // mid-identify is not final.
        final boolean isFinalSingleElement = !identifying && hasSingleResult(mIdentifyOperationInfoPanelContent);
        // False by default; subclasses may override shouldShowInfoPanel.
        final boolean isSelectionPresented = shouldShowInfoPanel(mIdentifyOperationInfoPanelContent);
        // Raw Kotlin Function0 handed to presentSelectionFull; invoking it brings the element into
        // view when there is exactly one entry.
        final Function0 onIdentifyFinished =
                new Function0() {

                    @Override
                    public Object invoke() {
                        return showSingleResultDetail();
                    }
                };

        // show the results in the info panel, clearing its history
        mMapViewControllerTouchListener.getMapViewController()
                .presentSelectionFull(
                        mIdentifyOperationInfoPanelContent,
                        isFinalSingleElement,
                        isSelectionPresented,
                        InfoPanelManager.ShowOption.CLEAR_HISTORY,
                        true,
                        identifying,
                        onIdentifyFinished);
    }

    /**
     * Runs after the delay. It returns if cancelled or already finished, since the completion
     * callback then presents the content itself. Otherwise it passes null results so the wait
     * branch is skipped and the content is presented.
     */
    private void showPendingIdentifyResults(com.esri.arcgisruntime.geometry.Point idLocation) {
        // ignore if our identify operation was cancelled
        if (mIdentifyOperation == null || !mIdentifyOperation.isIdentifying()) {
            return;
        }

        showIdentifyResults(idLocation, null);
    }

    /**
     * Returns Unit.INSTANCE to satisfy Function0; does nothing unless there is exactly one element
     * entry.
     */
    private Unit showSingleResultDetail() {
        if (mIdentifyOperationInfoPanelContent.getElementEntries().size() == 1) {
            InfoPanelContent.ElementEntry element = (InfoPanelContent.ElementEntry) mIdentifyOperationInfoPanelContent.getElementEntries().get(0);
            BringElementIntoViewKt.bringElementIntoView(element, new MapViewpointSource(mMapView));
        }

        return Unit.INSTANCE;
    }

    protected boolean shouldShowInfoPanel(@NonNull InfoPanelContent content) {
        return false;
    }

    /**
     * Counts elements; subclasses may define a single result differently.
     */
    protected boolean hasSingleResult(@NonNull InfoPanelContent content) {
        return content.getElementCount() == 1;
    }

    /**
     * A null map point means the begin is treated as not consumed, so onLongPress sets the flag.
     */
    protected boolean dispatchLongPressBegin(MotionEvent event) {
        if (mDelegate != null) {
            Point screenPoint = toScreenPoint(event);
            com.esri.arcgisruntime.geometry.Point mapPoint = toMapPoint(screenPoint);
            if (mapPoint != null && mDelegate.onLongPressBegin(screenPoint, mapPoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the delegate consumes the end; false lets onUp fall back to the
     * default handling.
     */
    protected boolean dispatchLongPressEnd(MotionEvent event) {
        if (mDelegate != null) {
            Point screenPoint = toScreenPoint(event);
            com.esri.arcgisruntime.geometry.Point mapPoint = toMapPoint(screenPoint);
            if (mDelegate.onLongPressEnd(screenPoint, mapPoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Boolean gesture callbacks return true to consume the gesture. isScrollEnabled and
     * isFlingEnabled returning false suppress the gesture entirely. onTap is called only when an
     * identify finishes with no results.
     */
    public interface Delegate {
        boolean onTap(Point screenPoint, com.esri.arcgisruntime.geometry.Point mapPoint);

        boolean onLongPressBegin(Point screenPoint, com.esri.arcgisruntime.geometry.Point mapPoint);

        boolean onRotate2(Point screenPoint, com.esri.arcgisruntime.geometry.Point mapPoint, double rotationAngle);

        boolean onScroll2(MotionEvent start, MotionEvent end, float vX, float vY);

        boolean onFling2(MotionEvent start, MotionEvent end, float vX, float vY);

        boolean isScrollEnabled();

        boolean isFlingEnabled();

        boolean onLongPressEnd(Point screenPoint, com.esri.arcgisruntime.geometry.Point mapPoint);

        void onIdentifyStarted(Point screenPoint, com.esri.arcgisruntime.geometry.Point mapPoint);
    }
}
