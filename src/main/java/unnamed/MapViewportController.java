/*
 * Keeps a MapView and the padding around it, and translates between the map view's full visible
 * extent and the smaller padded viewport inside it. The padding setters store a value and push it
 * to the map view as an inset, putting start padding on the right under an RTL language and on the
 * left otherwise. getViewport shrinks the visible extent by the padding fractions.
 * projectToActualExtent does the reverse: it grows a target extent so that it fills the padded
 * area. zoomTo, setViewpointGeometry, setViewpointCenter2 and setViewpoint2 use these to move the
 * map. Call setMapView first; each public method that uses the map view logs and returns, or
 * returns null or zero, while none is set.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.esri.apps.legacy.utils.UiUtils;
import com.esri.apps.legacyconcurrency.ListenableFutureUtilsKt;
import com.esri.apps.mapping.MapViewExtensionsKt;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.MapView;

public class MapViewportController {

    private static final String TAG = "kl";

    /**
     * Null until setMapView is called; each public method that reads it checks for null first,
     * directly or through getVisibleExtent.
     */
    private MapView mMapView;

    /**
     * Start and end are layout-direction sides, not fixed left and right; getViewport,
     * projectToActualExtent and getPaddedExtent swap them under an RTL language.
     */
    private final Padding mPadding = new Padding();

    public void setMapView(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * The stored start value is truncated to int, but the inset receives the unrounded double.
     * Because of that, the stored value stays direction-neutral while the inset side follows the
     * device's layout direction.
     */
    public void setPaddingStart(double paddingStart) {
        mPadding.start = (int)paddingStart;

        if (mMapView != null) {
            if (UiUtils.isDeviceUsingRtlLanguage(mMapView.getContext()))
                MapViewExtensionsKt.setViewInsetRight(mMapView, paddingStart);
            else
                MapViewExtensionsKt.setViewInsetLeft(mMapView, paddingStart);
        }
    }

    public double getPaddingTop() {
        return mPadding.top;
    }

    /**
     * Stores the truncated value and, when a map view is set, applies the unrounded value as the
     * top inset.
     */
    public void setPaddingTop(double paddingTop) {
        mPadding.top = (int)paddingTop;

        if (mMapView != null)
            MapViewExtensionsKt.setViewInsetTop(mMapView, paddingTop);
    }

    /**
     * Same as setPaddingTop, for the bottom edge.
     */
    public void setPaddingBottom(double paddingBottom) {
        mPadding.bottom = (int)paddingBottom;

        if (mMapView != null)
            MapViewExtensionsKt.setViewInsetBottom(mMapView, paddingBottom);
    }

    /**
     * Returns zero rather than failing when no map view is set.
     */
    public double getMapScale() {
        if (mMapView == null)
            return 0f;
        else
            return mMapView.getMapScale();
    }

    /**
     * Bounding envelope of the map view's visible-area polygon. Returns null when there is no map
     * view or no visible area yet.
     */
    public Envelope getVisibleExtent() {
        if (mMapView == null)
            return null;

        Polygon visibleArea = mMapView.getVisibleArea();
        if (visibleArea == null)
            return null;

        return visibleArea.getExtent();
    }

    /**
     * Null when no map view is set or the map view has no viewpoint yet.
     */
    public Viewpoint getCurrentViewpoint() {
        return mMapView == null ? null : mMapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
    }

    public Point getVisibleCenter() {
        final Envelope visibleExtent = getVisibleExtent();
        if (visibleExtent == null)
            return null;

        return visibleExtent.getCenter();
    }

    /**
     * Trims each side of the visible extent by that side's padding as a fraction of the view size.
     * Example: view width 1000, start padding 200, visible extent xMin 0 and width 500 in LTR
     * gives a fraction of 0.2, so xMin becomes 0 + 500 * 0.2 = 100. Under RTL, the start padding
     * trims from xMax instead.
     */
    public Envelope getViewport() {
        final Envelope visibleExtent = getVisibleExtent();
        if (visibleExtent == null) {
            Log.w(TAG, "getViewport: visible extent is null!");
            return null;
        }

        // A non-null visible extent means mMapView is set, so it can be read here without a check.
        final int mapViewWidth = mMapView.getWidth();
        final int mapViewHeight = mMapView.getHeight();

        // A zero size before layout would turn the padding fractions below into infinity or NaN.
        if ((mapViewWidth == 0) || (mapViewHeight == 0)) {
            Log.w(TAG, "getViewport: MapView width/height is zero!");
            return null;
        }

        final double visibleExtentWidth = visibleExtent.getWidth();
        final double visibleExtentHeight = visibleExtent.getHeight();

        final double paddingStartFraction = mPadding.start / ((double)mapViewWidth);
        final double paddingEndFraction = mPadding.end / ((double)mapViewWidth);
        final double paddingTopFraction = mPadding.top / ((double)mapViewHeight);
        final double paddingBottomFraction = mPadding.bottom / ((double)mapViewHeight);

        final boolean rtl = UiUtils.isDeviceUsingRtlLanguage(mMapView.getContext());

        final double xMin = visibleExtent.getXMin() + visibleExtentWidth * (rtl ? paddingEndFraction : paddingStartFraction);
        final double xMax = visibleExtent.getXMax() - visibleExtentWidth * (rtl ? paddingStartFraction : paddingEndFraction);
        // Map Y grows upward, so bottom padding raises yMin and top padding lowers yMax.
        final double yMin = visibleExtent.getYMin() + visibleExtentHeight * paddingBottomFraction;
        final double yMax = visibleExtent.getYMax() - visibleExtentHeight * paddingTopFraction;

        return createEnvelope(visibleExtent.getSpatialReference(), xMin, yMin, xMax, yMax);
    }

    public Point getViewportCenter() {
        final Envelope viewport = getViewport();
        if (viewport == null)
            return null;

        return viewport.getCenter();
    }

    /**
     * Centres mapPoint in the padded viewport rather than in the full view; only the centre is
     * set. It measures how far the viewport centre lies from the visible centre and moves the new
     * centre the opposite way. Example: visible centre (0,0), viewport centre (50,-20) and
     * mapPoint (1000,1000) give a new centre of (950,1020), which puts mapPoint at the viewport
     * centre.
     */
    public void zoomTo(final Point mapPoint) {
        if (mMapView == null) {
            Log.d(TAG, "setViewpointCenterAsync(): MapView is null!");
            return;
        }

        final Point visibleCenter = getVisibleCenter();
        final Point viewportCenter = getViewportCenter();
        if ((visibleCenter == null) || (viewportCenter == null)) {
            Log.w(TAG, "zoomTo: visible/viewport center is null!");
            return;
        }

        final double xOffset = viewportCenter.getX() - visibleCenter.getX();
        final double yOffset = viewportCenter.getY() - visibleCenter.getY();

        final double newMapX = mapPoint.getX() - xOffset;
        final double newMapY = mapPoint.getY() - yOffset;

        final Point newViewpointCenter = new Point(newMapX, newMapY, mapPoint.getSpatialReference());
        mMapView.setViewpointCenterAsync(newViewpointCenter);
    }

    /**
     * Grows the geometry's extent with projectToActualExtent so that it fills the padded area,
     * then has the map view fit that with paddingInDps more. A missing map view or a null grown
     * extent returns a failed future instead of throwing.
     */
    public ListenableFuture<Boolean> setViewpointGeometry(final Geometry geometry, final int paddingInDps) {
        if (mMapView == null) {
            Log.d(TAG, "setViewpointGeometryExtentAsync(): MapView is null!");
            return ListenableFutureUtilsKt.createFailedListenableFuture(new RuntimeException("MapView is null!"));
        }

        Envelope geometryExtent = geometry.getExtent();
        Envelope projectedEnvelope = projectToActualExtent(geometryExtent);
        if (projectedEnvelope == null)
            return ListenableFutureUtilsKt.createFailedListenableFuture(new RuntimeException("Projected envelope is null!"));
        return mMapView.setViewpointGeometryAsync(projectedEnvelope, paddingInDps);
    }

    /**
     * Builds an envelope from the point grown by each side's padding times toMapDistance(scale),
     * then centres on that envelope. Example: start padding 200, end padding 0 and a distance of
     * 0.5 give xMin = x - 100 and xMax = x, so the centre is x - 50. The point then sits 50 units
     * toward the side with less padding.
     */
    public void setViewpointCenter2(Point mapPoint, double scale, boolean animate) {
        if (mMapView == null) {
            Log.d(TAG, "setViewpointCenter(): MapView is null!");
            return;
        }

        Envelope paddedExtent = getPaddedExtent(mapPoint, scale);
        if (paddedExtent == null) {
            Log.d(TAG, "setViewpointCenter: projected envelope is null!");
            return;
        }

        Point padCenter = paddedExtent.getCenter();
        if (animate)
            mMapView.setViewpointCenterAsync(padCenter, scale);
        else
            mMapView.setViewpoint(new Viewpoint(padCenter, scale));
    }

    /**
     * Rebuilds the viewpoint around its target geometry's extent, grown for padding, and keeps the
     * original rotation and camera. It returns without moving the map when the viewpoint, its
     * target geometry or the grown extent is null or empty.
     */
    public void setViewpoint2(Viewpoint viewpoint, boolean animate) {
        if (mMapView == null) {
            Log.d(TAG, "setViewpoint(): MapView is null!");
            return;
        }

        Envelope projectedEnvelope = getViewpointExtent(viewpoint);
        if ((projectedEnvelope == null) || projectedEnvelope.isEmpty())
            return;

        // May be null; each branch below passes the camera only when it is present.
        Camera camera = viewpoint.getCamera();

        // Remember the rotation
        double viewpointRotation = viewpoint.getRotation();

        Viewpoint setViewpoint;
        // When GeometryUtils reports the extent as empty, the viewpoint falls back to its center
        // and the target scale.
        if (GeometryUtils.isEmptyEnvelope(projectedEnvelope)) {
            // In this fallback, the scale comes from the incoming viewpoint rather than from the
            // envelope.
            double targetScale = viewpoint.getTargetScale();
            Point envelopeCenter = projectedEnvelope.getCenter();
            setViewpoint = (camera != null) ? new Viewpoint(envelopeCenter, targetScale, viewpointRotation, camera) : new Viewpoint(envelopeCenter, targetScale, viewpointRotation);
        } else {
            setViewpoint = (camera != null) ? new Viewpoint(projectedEnvelope, viewpointRotation, camera) : new Viewpoint(projectedEnvelope, viewpointRotation);
        }

        if (animate)
            mMapView.setViewpointAsync(setViewpoint);
        else
            mMapView.setViewpoint(setViewpoint);
    }

    /////////////////////////////////////////////////////////////////
    /// Helpers
    /////////////////////////////////////////////////////////////////

    public class Padding {

        public int top;
        public int bottom;
        public int start ;
        public int end;

        @Override
        public String toString() {
            return "top: " + top + " bottom: " + bottom + " start: " + start + " end: " + end;
        }

    }

    /**
     * Null-tolerant extent lookup used by getPaddedExtent.
     */
    protected Envelope toExtent(Geometry geometry) {
        return (geometry == null) ? null : geometry.getExtent();
    }

    /**
     * Returns (dps / current map scale) * getUnitsPerDp(). setViewpointCenter2 passes a target
     * scale as dps. Example: target 5000, current scale 10000 and 2 units per dp give 0.5 * 2 = 1.
     * A map view must be set, because getUnitsPerDp reads it.
     */
    protected double toMapDistance(double dps) {
        double unitsPerDp = getUnitsPerDp();

        double mapScale = getMapScale();
        double mapMeters = dps / mapScale;
        return mapMeters * unitsPerDp;
    }

    /**
     * Divides the map view's units per density-independent pixel by the display density. Example:
     * 4 units at density 2 gives 2. A map view must be set.
     */
    protected double getUnitsPerDp() {
        Resources resources = mMapView.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        double unitsPerPixel = mMapView.getUnitsPerDensityIndependentPixel();
        double unitsPerDp = unitsPerPixel / metrics.density;
        return unitsPerDp;
    }

    /**
     * Inverse of getViewport. Example: view width 1000, start padding 200, end padding 0 and an
     * extent from 0 to 800 give a field-of-view share of 0.8 and a stretched width of 800 / 0.8 =
     * 1000. In LTR, xMin becomes 0 - 0.2 * 1000 = -200 and xMax stays 800. Trimming that back with
     * getViewport returns 0 to 800.
     */
    protected Envelope projectToActualExtent(final Envelope extent) {
        final Envelope visibleExtent = getVisibleExtent();
        if (visibleExtent == null) {
            Log.w(TAG, "projectViewportExtentToActualExtent: visible extent is null!");
            return null;
        }

        final int mapViewWidth = mMapView.getWidth();
        final int mapViewHeight = mMapView.getHeight();
        // A zero size would make the ratios below divide by zero.
        if ((mapViewWidth == 0) || (mapViewHeight == 0)) {
            Log.w(TAG, "projectViewportExtentToActualExtent: MapView width/height is zero!");
            return null;
        }

        // Overall goal: Calculate the "projected" extent, which is the extent that, when
        // padding is taken into account, displays exactly the viewpoint extent within the
        // visible area of the MapView (i.e. accounting for padding).
        // The extent is scaled from the padded field of view to the full MapView size and
        // then grown on each side by that side's share of the padding.

        final int mapFovWidth = mapViewWidth - mPadding.start - mPadding.end;
        final int mapFovHeight = mapViewHeight - mPadding.top - mPadding.bottom;

        final double mapPaddingStartRatio = mPadding.start / (double)mapViewWidth;
        final double mapPaddingEndRatio = mPadding.end / (double)mapViewWidth;
        final double mapPaddingTopRatio = mPadding.top / (double)mapViewHeight;
        final double mapPaddingBottomRatio = mPadding.bottom / (double)mapViewHeight;

        // The extent size divided by the share of the view it must occupy, which is its size
        // stretched to the whole view. Padding that fills the view makes the share zero and the
        // result infinite or NaN.
        final double mapMetersPerPixelX = extent.getWidth() / (mapFovWidth / (double)mapViewWidth);
        final double mapMetersPerPixelY = extent.getHeight() / (mapFovHeight / (double)mapViewHeight);

        final boolean rtl = UiUtils.isDeviceUsingRtlLanguage(mMapView.getContext());

        // Under RTL the end padding sits on the left, so the ratios swap between xMin and xMax.
        final double xMin = extent.getXMin() - (rtl ? mapPaddingEndRatio : mapPaddingStartRatio) * mapMetersPerPixelX;
        final double xMax = extent.getXMax() + mapMetersPerPixelX * (rtl ? mapPaddingStartRatio : mapPaddingEndRatio);
        final double yMin = extent.getYMin() - mapPaddingBottomRatio * mapMetersPerPixelY;
        final double yMax = extent.getYMax() + mapMetersPerPixelY * mapPaddingTopRatio;
        final Envelope projectedEnvelope = new Envelope(xMin, yMin, xMax, yMax, extent.getSpatialReference());
        return projectedEnvelope;
    }

    /**
     * Grows the geometry's extent on each side by that side's padding times toMapDistance(scale).
     * Returns null for a null geometry. A map view must be set, because it is read without a
     * check.
     */
    protected Envelope getPaddedExtent(final Geometry geometry, final double scale) {
        Envelope envelope = toExtent(geometry);
        if (envelope == null)
            return null;

        boolean rtl = UiUtils.isDeviceUsingRtlLanguage(mMapView.getContext());

        double mapDistance = toMapDistance(scale);

        // Map Y grows upward, so bottom padding lowers yMin and top padding raises yMax.
        double yMin = envelope.getYMin() - (mPadding.bottom * mapDistance);
        double yMax = envelope.getYMax() + (mPadding.top * mapDistance);
        double xMin = envelope.getXMin() - ((rtl ? mPadding.end : mPadding.start) * mapDistance);
        double xMax = envelope.getXMax() + ((rtl ? mPadding.start : mPadding.end) * mapDistance);

        return createEnvelope(envelope.getSpatialReference(), xMin, yMin, xMax, yMax);
    }

    /**
     * Returns null for a null viewpoint or one without target geometry. Otherwise it returns the
     * target extent grown by projectToActualExtent, which can itself return null.
     */
    protected Envelope getViewpointExtent(final Viewpoint viewpoint) {
        Envelope viewpointExtent = null;
        if (viewpoint == null)
            return null;

        Geometry targetGeometry = viewpoint.getTargetGeometry();
        if (targetGeometry != null)
            viewpointExtent = projectToActualExtent(targetGeometry.getExtent());

        return viewpointExtent;
    }

    /**
     * Builds an envelope from corner values in the given spatial reference; getViewport and
     * getPaddedExtent both use it.
     */
    protected static Envelope createEnvelope(final SpatialReference srs, final double xMin, final double yMin, final double xMax, final double yMax) {
        EnvelopeBuilder builder = new EnvelopeBuilder(srs);
        builder.setXMin(xMin);
        builder.setXMax(xMax);
        builder.setYMin(yMin);
        builder.setYMax(yMax);

        return builder.toGeometry();
    }

}
