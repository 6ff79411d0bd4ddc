/*
 * Runs one identify at a screen point against the map's layers and graphics overlays and gathers
 * the hits into a TouchResults. Every pending piece of work is tracked in the shared mFutures
 * list: layer requests, the overlay request, sublayer loads and a guard future. Each success
 * handler removes its own future, and the final callback fires when the list becomes empty. An
 * optional incremental callback receives each request's share as it arrives. Starting a new
 * identify cancels the previous one, and a failure cancels all pending work.
 */
package com.esri.apps.commonruntime.map;

import android.graphics.Point;
import android.util.Log;

import com.esri.apps.asal.InteractiveMapContent;
import com.esri.apps.asal.MapIdentifier;
import com.esri.apps.asalquartz.MapViewInteractiveMapContent;
import com.esri.apps.asalquartz.MapViewMapIdentifier;
import com.esri.apps.legacyconcurrency.FutureUtils;
import com.esri.apps.legacyconcurrency.LoadableFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.popup.Popup;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.common.collect.FluentIterable;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class IdentifyOperation
{
    public static final int DEFAULT_MAXIMUM_NUMBER_OF_RESULTS = -1;

    private static final String TAG = IdentifyOperation.class.getSimpleName();

    private final InteractiveMapContent mInteractiveMapContent;
    private final MapIdentifier mMapIdentifier;
    /**
     * Holds the work still pending for the current operation. CopyOnWriteArrayList lets cancel
     * iterate while callbacks add or remove entries without a ConcurrentModificationException.
     * Compound steps (remove then test for empty, cancel then clear) synchronize on this list
     * itself.
     */
    private final List<Future> mFutures;
    /**
     * Cleared after it fires and on cancel, so it is called at most once per operation; later
     * results find it null and are dropped.
     */
    private FutureCallback<TouchResults> mCallback;
    /**
     * Replaced on every identify and filled in place as results arrive; the same instance is
     * handed to mCallback.
     */
    private TouchResults mTouchResults;
    /**
     * Wall-clock milliseconds when identify started; the success log subtracts it to report
     * elapsed time.
     */
    private long mStartTime;
    /**
     * May be null; when set it receives a TouchResults holding only the part produced by one
     * request.
     */
    private FutureCallback<TouchResults> mIncrementalCallback;

    public IdentifyOperation(MapView mapView)
    {
        // Wraps the MapView in the adapters that supply layers and overlays and run identify
        // requests.
        this(new MapViewInteractiveMapContent(mapView), new MapViewMapIdentifier(mapView));
    }

    public IdentifyOperation(InteractiveMapContent interactiveMapContent, MapIdentifier mapIdentifier)
    {
        mInteractiveMapContent = interactiveMapContent;
        mMapIdentifier = mapIdentifier;
        mFutures = new CopyOnWriteArrayList<>();
    }

    public long getStartTime()
    {
        return mStartTime;
    }

    public boolean isIdentifying()
    {
        // Also true while identify is still starting requests, because the guard future stays in
        // the list until then.
        return !mFutures.isEmpty();
    }

    public void cancel(boolean cancelTasks)
    {
        // The same monitor is taken again when onFailure calls this, which Java allows because
        // intrinsic locks are reentrant.
        synchronized (mFutures)
        {
            for (Future future : mFutures)
            {
                // cancelTasks is the standard mayInterruptIfRunning flag; pending handlers see
                // isCancelled() and return early.
                future.cancel(cancelTasks);
            }

            mFutures.clear();
            // With the callback gone, a cancelled operation reports nothing, even if a late
            // handler empties the list.
            mCallback = null;
        }
    }

    // Overload for java
    public void identify(@NotNull Point screenPoint, double pixelTolerance, int maximumNumberOfResults, @NotNull FutureCallback<TouchResults> callback)
    {
        // Uses popups-only results, leaves graphics overlays out and sends no incremental updates.
        identify(screenPoint, pixelTolerance, maximumNumberOfResults, true, false, callback);
    }

    // Overload for java
    public void identify(@NotNull Point screenPoint, double pixelTolerance, int maximumNumberOfResults, @NotNull FutureCallback<TouchResults> callback, FutureCallback<TouchResults> incrementalCallback)
    {
        identify(screenPoint, pixelTolerance, maximumNumberOfResults, true, false, callback, incrementalCallback);
    }

    // Overload for java
    public void identify(@NotNull Point screenPoint, double pixelTolerance, int maximumNumberOfResults, boolean returnPopupsOnly,
            boolean includeGraphicsOverlays, @NotNull FutureCallback<TouchResults> callback)
    {
        identify(screenPoint, pixelTolerance, maximumNumberOfResults, returnPopupsOnly, includeGraphicsOverlays, callback, null);
    }

    // Overload for kotlin
    public void identify(Pair<Integer, Integer> screenPoint, double pixelTolerance, int maximumNumberOfResults, boolean returnPopupsOnly,
            boolean includeGraphicsOverlays, Function1<TouchResults, Unit> onIdentifySuccess, Function1<Throwable, Unit> onIdentifyError)
    {
        // Converts the Kotlin pair to an Android point, first as x and second as y; for example
        // Pair(120, 45) becomes Point(120, 45).
        Point point = new Point(screenPoint.getFirst(), screenPoint.getSecond());
        // Adapts the two Kotlin functions into one FutureCallback so the Java path can do all the
        // work.
        FutureCallback<TouchResults> callback = new FutureCallback<TouchResults>()
        {
            @Override
            public void onSuccess(TouchResults touchResults)
            {
                onIdentifySuccess.invoke(touchResults);
            }

            @Override
            public void onFailure(Throwable t)
            {
                onIdentifyError.invoke(t);
            }
        };
        identify(point, pixelTolerance, maximumNumberOfResults, returnPopupsOnly, includeGraphicsOverlays, callback);
    }

    public void identify(@NotNull Point screenPoint, double pixelTolerance, int maximumNumberOfResults, boolean returnPopupsOnly,
            boolean includeGraphicsOverlays, @NotNull FutureCallback<TouchResults> callback, FutureCallback incrementalCallback)
    {
        // Must run before the state is reset, so handlers of the previous operation see their
        // futures cancelled and its final callback is dropped.
        cancel(true);

        mCallback = callback;
        mIncrementalCallback = incrementalCallback;
        mTouchResults = new TouchResults();

        // The guard keeps mFutures non-empty while requests are being started. Without it, a
        // request that completes during identifyFeatures could empty the list and fire mCallback
        // with only part of the results.
        final DummyFuture dummy = new DummyFuture();
        mFutures.add(dummy);

        Log.d(TAG, "identify: ");
        mStartTime = System.currentTimeMillis();

        identifyFeatures(screenPoint, pixelTolerance, maximumNumberOfResults, returnPopupsOnly);
        identifyGraphics(screenPoint, pixelTolerance, maximumNumberOfResults, includeGraphicsOverlays);

        // Removes the guard once every request is registered. With two layers the list is [guard,
        // layer1, layer2, overlays]. If all three requests have already finished, this removal
        // empties the list and delivers the results; otherwise the last handler to finish does.
        onSuccess(dummy);
    }

    @NotNull
    protected List<Layer> getIdentifiableLayers()
    {
        // A null layer list is treated as empty. Otherwise the list is filtered through
        // isLayerIdentifiable into an immutable list.
        List<Layer> layers = mInteractiveMapContent.getLayers();

        if (layers == null)
        {
            return Collections.emptyList();
        }

        return FluentIterable.from(layers)
                .filter(layer -> {
                    if (!isLayerIdentifiable(layer))
                    {
                        return false;
                    }
                    return true;
                })
                .toList();
    }

    @NotNull
    protected List<GraphicsOverlay> getIdentifiableGraphicsOverlays()
    {
        // Returned as is; identifyGraphics uses it only to keep overlay results whose overlay
        // appears in this list.
        return mInteractiveMapContent.getGraphicsOverlays();
    }

    /**
     * Hook that accepts every layer by default; a subclass overrides it to leave layers out of
     * identify.
     */
    protected boolean isLayerIdentifiable(Layer layer)
    {
        // Optional sub-class
        return true;
    }

    private void identifyFeatures(@NotNull Point screenPoint, double pixelTolerance, int maximumNumberOfResults, boolean returnPopupsOnly)
    {
        // Starts one tracked request per layer. Entries are appended to mTouchResults in
        // completion order, not layer order.
        List<Layer> identifiableLayers = getIdentifiableLayers();
        if (identifiableLayers.isEmpty())
        {
            return;
        }

        for (Layer layer : identifiableLayers)
        {
            final ListenableFuture future = mMapIdentifier.identifyLayer(layer, screenPoint, pixelTolerance, returnPopupsOnly, maximumNumberOfResults);
            mFutures.add(future);
            FutureUtils.addCallback(future, new FutureCallback<IdentifyLayerResult>()
            {
                @Override
                public void onSuccess(IdentifyLayerResult identifyLayerResult)
                {
                    // A request cancelled by a newer identify or a failure is ignored, so it
                    // cannot write into a newer operation's shared results or callbacks.
                    if (future.isCancelled())
                    {
                        return;
                    }

                    List<GeoElement> geoElements = extractGeoElementsFromResults(identifyLayerResult, returnPopupsOnly);

                    // We always want to add the layer, even if we have no geoElements because we may have one or more sublayer results.
                    LayerElements layerElements = new LayerElements(layer, geoElements);
                    // Shared results are appended to from request callbacks; the same
                    // LayerElements instance is filled further as sublayer loads finish.
                    mTouchResults.layerElements.add(layerElements);

                    // Sublayer loads started here join mFutures before this request's own future
                    // is removed below. The list therefore stays non-empty, and the final callback
                    // waits for those loads.
                    processSublayerResults(layerElements, identifyLayerResult.getSublayerResults(), returnPopupsOnly);

                    // The incremental update holds this layer alone; its sublayerElements may
                    // still grow afterwards, because the loads are asynchronous.
                    if (mIncrementalCallback != null)
                    {
                        TouchResults touchResults = new TouchResults();
                        touchResults.layerElements.add(layerElements);
                        mIncrementalCallback.onSuccess(touchResults);
                    }

                    IdentifyOperation.this.onSuccess(future);
                }

                @Override
                public void onFailure(Throwable t)
                {
                    // A failure from a request that is still live goes first to the incremental
                    // callback; onFailure then cancels every other pending future.
                    if (future.isCancelled())
                    {
                        return;
                    }

                    if (mIncrementalCallback != null)
                    {
                        mIncrementalCallback.onFailure(t);
                    }

                    IdentifyOperation.this.onFailure(t);

                    Log.d(TAG, "identifyFeatures: failed.", t);
                }
            });
        }
    }

    /**
     * Since sublayer results (vs parent layer results) need to be loaded, we need another method to recursively process them.
     */
    private void processSublayerResults(final LayerElements layerElements, List<IdentifyLayerResult> sublayerResults, boolean returnPopupsOnly)
    {
        // Walks the sublayer tree depth first. An invisible sublayer or one that reports an error
        // is skipped together with all of its children, because continue comes before the
        // recursive call. A sublayer with no elements is not added, but its children are still
        // visited.
        if (sublayerResults == null)
        {
            return; // Nothing to do
        }

        for (IdentifyLayerResult identifyLayerResult : sublayerResults)
        {
            final LayerContent sublayerContent = identifyLayerResult.getLayerContent();

            if (!sublayerContent.isVisible())
            {
                continue;
            }

            Throwable error = identifyLayerResult.getError();
            if (error != null)
            {
                Log.w(TAG, String.format("processSublayerResults: sublayer (%s): error", sublayerContent.getName()), identifyLayerResult.getError());
                continue;
            }

            List<GeoElement> geoElements = extractGeoElementsFromResults(identifyLayerResult, returnPopupsOnly);

            if (!geoElements.isEmpty())
            {
                // A sublayer is added only after its content has loaded, so the order of
                // sublayerElements follows load completion, not tree order.
                loadSublayerContent(sublayerContent, () -> addSublayerResults(layerElements, sublayerContent, geoElements));
            }

            processSublayerResults(layerElements, identifyLayerResult.getSublayerResults(), returnPopupsOnly);
        }
    }

    private void loadSublayerContent(LayerContent sublayerContent, final Runnable onCompleted)
    {
        // Content that is not Loadable needs no load: its results are added at once and nothing is
        // tracked.
        if (!(sublayerContent instanceof Loadable))
        {
            onCompleted.run();
            return;
        }

        final Loadable loadable = (Loadable) sublayerContent;
        final LoadableFuture loadSublayerFuture = new LoadableFuture(loadable);
        // Tracked before loadAsync starts, so an early finish cannot leave the list empty while
        // this load is still pending.
        mFutures.add(loadSublayerFuture);

        Futures.addCallback(loadSublayerFuture, new FutureCallback<Loadable>()
        {
            @Override
            public void onSuccess(Loadable identifyLayerResult)
            {
                // Results are added before the future is removed, so if this is the last pending
                // item the final callback already sees them.
                onCompleted.run();
                IdentifyOperation.this.onSuccess(loadSublayerFuture);
            }

            @Override
            public void onFailure(Throwable throwable)
            {
                if (loadSublayerFuture.isCancelled())
                {
                    return;
                }

                IdentifyOperation.this.onFailure(throwable);
            }
        });
        // Started only after the callback is registered.
        loadSublayerFuture.loadAsync();
    }

    private void addSublayerResults(LayerElements layerElements, LayerContent sublayerContent, List<GeoElement> geoElements)
    {
        layerElements.sublayerElements.add(new SublayerElements(sublayerContent, geoElements));
    }

    @NotNull
    private List<GeoElement> extractGeoElementsFromResults(IdentifyLayerResult identifyLayerResult, boolean returnPopupsOnly)
    {
        if (!returnPopupsOnly)
        {
            // Without popups-only, the result's own element list is returned as is.
            return identifyLayerResult.getElements();
        }

        List<Popup> popups = identifyLayerResult.getPopups();
        if (popups == null || popups.isEmpty())
        {
            return Collections.emptyList();
        }

        // Only popups that carry a geo element are kept; for example, three popups where one has
        // none yield a list of two.
        List<GeoElement> geoElements = new ArrayList<>(popups.size());
        for (Popup popup : popups)
        {
            GeoElement geoElement = popup.getGeoElement();
            if (geoElement != null)
            {
                geoElements.add(geoElement);
            }
        }
        return geoElements;
    }

    private void identifyGraphics(@NotNull Point screenPoint, double pixelTolerance, int maximumNumberOfResults, boolean returnPopupsOnly)
    {
        // One request covers every overlay, and it is always started and tracked, even when there
        // are no identifiable overlays.
        List<GraphicsOverlay> identifiableGraphicsOverlays = getIdentifiableGraphicsOverlays();
        final ListenableFuture<List<IdentifyGraphicsOverlayResult>> future = mMapIdentifier.identifyGraphicsOverlays(screenPoint, pixelTolerance, returnPopupsOnly, maximumNumberOfResults);

        mFutures.add(future);
        FutureUtils.addCallback(future, new FutureCallback<List<IdentifyGraphicsOverlayResult>>()
        {
            @Override
            public void onSuccess(List<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayResults)
            {
                if (future.isCancelled())
                {
                    return;
                }

                TouchResults touchResults = new TouchResults();
                for (IdentifyGraphicsOverlayResult result : identifyGraphicsOverlayResults)
                {
                    // contains uses equals, so only results for overlays in the identifiable list
                    // are kept.
                    if (!identifiableGraphicsOverlays.contains(result.getGraphicsOverlay()))
                    {
                        continue;
                    }

                    List<Graphic> graphics = result.getGraphics();
                    // An overlay with no graphics is left out rather than added as an empty entry.
                    if (graphics == null || graphics.isEmpty())
                    {
                        // Just don't include them, rather than include it with 0 graphics.
                        continue;
                    }

                    OverlayGraphics overlayGraphics = new OverlayGraphics(result.getGraphicsOverlay(), graphics);
                    mTouchResults.overlayGraphics.add(overlayGraphics);
                    touchResults.overlayGraphics.add(overlayGraphics);
                }

                // Called even when nothing matched, in which case it gets an empty TouchResults.
                if (mIncrementalCallback != null) {
                    mIncrementalCallback.onSuccess(touchResults);
                }

                IdentifyOperation.this.onSuccess(future);
            }

            @Override
            public void onFailure(Throwable throwable)
            {
                if (future.isCancelled())
                {
                    return;
                }

                if (mIncrementalCallback != null)
                {
                    mIncrementalCallback.onFailure(throwable);
                }

                IdentifyOperation.this.onFailure(throwable);
                Log.d(TAG, "identifyGraphics: failed.", throwable);
            }
        });
    }

    private void onSuccess(Future future)
    {
        // Holding the lock makes the removal and the empty check atomic with respect to cancel, so
        // the results are delivered once at most.
        synchronized (mFutures)
        {
            mFutures.remove(future);

            // The list is empty only after every layer request, the overlay request, every
            // sublayer load and the guard have been removed.
            if (mFutures.isEmpty() && mCallback != null)
            {
                Log.d(TAG, String.format("identify: succeeded (%dms)", System.currentTimeMillis() - mStartTime));
                mCallback.onSuccess(mTouchResults);
                mCallback = null;
            }
        }
    }

    private void onFailure(Throwable t)
    {
        synchronized (mFutures)
        {
            // Cancels every pending future and clears the list and the final callback inside the
            // same monitor, so no later success can still deliver results.
            cancel(true);

            if (mCallback != null)
            {
                Log.d(TAG, "identifyOperation: failed.");
                mCallback.onFailure(t);
                mCallback = null;
            }
        }
    }

    // Placeholder that keeps the operation pending until all identify requests have been started.
    class DummyFuture implements Future
    {
        private DummyFuture()
        {
        }

        /**
         * Ignores cancellation and never completes, so the guard leaves the list only through
         * identify's explicit onSuccess(dummy) or a cancel that clears the list.
         */
        @Override
        public boolean cancel(boolean b)
        {
            return false;
        }

        @Override
        public boolean isCancelled()
        {
            return false;
        }

        @Override
        public boolean isDone()
        {
            return false;
        }

        @Override
        public Object get()
        {
            return null;
        }

        @Override
        public Object get(long l, @NotNull TimeUnit timeUnit)
        {
            return null;
        }
    }

    public class TouchResults
    {
        /**
         * Filled in completion order. A layer entry may have an empty element list and still carry
         * sublayer entries.
         */
        public final List<LayerElements> layerElements = new ArrayList<>();
        public final List<OverlayGraphics> overlayGraphics = new ArrayList<>();

        public boolean isEmpty()
        {
            // A layer entry with no elements still makes the results non-empty.
            return layerElements.isEmpty() && overlayGraphics.isEmpty();
        }
    }

    public class LayerElements
    {
        /**
         * Plain ArrayList filled by sublayer-load callbacks after this object has already been
         * handed to the incremental callback and added to the shared results.
         */
        public final List<SublayerElements> sublayerElements = new ArrayList<>();
        public final Layer layer;
        /**
         * Either the raw identify elements or the geo elements taken from popups, depending on the
         * popups-only flag; may be empty.
         */
        public final List<GeoElement> elements;

        public LayerElements(Layer layer, List<GeoElement> elements)
        {
            this.layer = layer;
            this.elements = elements;
        }
    }

    public class SublayerElements
    {
        public final LayerContent sublayerContent;
        /**
         * Never empty here, because only sublayers with at least one element are added.
         */
        public final List<GeoElement> elements;

        public SublayerElements(LayerContent sublayerContent, List<GeoElement> elements)
        {
            this.sublayerContent = sublayerContent;
            this.elements = elements;
        }
    }

    public class OverlayGraphics
    {
        public final GraphicsOverlay graphicsOverlay;
        /**
         * Never null or empty, because identifyGraphics skips overlays without graphics.
         */
        public final List<Graphic> graphics;

        public OverlayGraphics(GraphicsOverlay graphicsOverlay, List<Graphic> graphics)
        {
            this.graphicsOverlay = graphicsOverlay;
            this.graphics = graphics;
        }
    }
}
