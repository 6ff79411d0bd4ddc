// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.mapping.view;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.internal.jni.CoreDevice;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreLocationDisplay;
import com.esri.arcgisruntime.internal.jni.CoreMapView;
import com.esri.arcgisruntime.internal.jni.ToolAvailability;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.LayerContent;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.popup.Popup;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.AnimationCurve;
import com.esri.arcgisruntime.mapping.view.BackgroundGrid;
import com.esri.arcgisruntime.mapping.view.DrawStatus;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedEvent;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.Grid;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewLabelProperties;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state behind a MapView: map, viewpoint (center, scale, rotation), view size and insets, overlays and listeners.
 * Screen and map points convert through them; a scale of 1:n means one screen inch (96 dp) shows n inches.
 */
public final class MapViewImpl {
  private static final double METERS_PER_INCH = 0.0254;
  private static final double DP_PER_INCH = 96;
  private static final double METERS_PER_DEGREE = 111319.49079327357;

  /** View insets in dp. */
  public static final class Insets {
    private final double mLeft;
    private final double mTop;
    private final double mRight;
    private final double mBottom;

    Insets(double left, double top, double right, double bottom) {
      mLeft = left;
      mTop = top;
      mRight = right;
      mBottom = bottom;
    }

    public double getLeft() {
      return mLeft;
    }

    public double getTop() {
      return mTop;
    }

    public double getRight() {
      return mRight;
    }

    public double getBottom() {
      return mBottom;
    }
  }

  private final MapView mMapView;
  private final CoreMapView mCoreMapView;
  private final CoreLocationDisplay mCoreLocationDisplay = new CoreLocationDisplay(this);
  private final ListenableList<GraphicsOverlay> mGraphicsOverlays = new ListenableList<>();
  private final List<ToolAvailability> mDrawRequestedListeners = new CopyOnWriteArrayList<>();
  private final List<ViewpointChangedListener> mViewpointChangedListeners = new CopyOnWriteArrayList<>();
  private final List<MapScaleChangedListener> mMapScaleChangedListeners = new CopyOnWriteArrayList<>();
  private final List<MapRotationChangedListener> mMapRotationChangedListeners = new CopyOnWriteArrayList<>();
  private final List<DrawStatusChangedListener> mDrawStatusChangedListeners = new CopyOnWriteArrayList<>();
  private ArcGISMap mMap;
  private SpatialReference mViewSpatialReference = SpatialReferences.getWebMercator();
  private double mCenterX;
  private double mCenterY;
  private double mScale = 1.5e8;
  private double mRotation;
  private double mWidth;
  private double mHeight;
  private Insets mInsets = new Insets(0, 0, 0, 0);
  private WrapAroundMode mWrapAroundMode = WrapAroundMode.ENABLE_WHEN_SUPPORTED;
  private BackgroundGrid mBackgroundGrid = new BackgroundGrid();
  private Grid mGrid;
  private ViewLabelProperties mLabeling;
  private boolean mMagnifierEnabled;
  private boolean mMagnifierVisible;
  private boolean mInteracting;
  private boolean mPaused;
  private Viewpoint mPendingViewpoint;

  public MapViewImpl(MapView mapView, CoreMapView coreMapView) {
    mMapView = mapView;
    mCoreMapView = coreMapView;
  }

  public CoreMapView getCoreMapView() {
    return mCoreMapView;
  }

  public CoreLocationDisplay getCoreLocationDisplay() {
    return mCoreLocationDisplay;
  }

  public ArcGISMap getMap() {
    return mMap;
  }

  public void setMap(ArcGISMap map) {
    mMap = map;
    if (map != null) {
      map.addDoneLoadingListener(() -> {
        if (mMap == map && map.getSpatialReference() != null) {
          Point center = new Point(mCenterX, mCenterY, mViewSpatialReference);
          mViewSpatialReference = map.getSpatialReference();
          setCenter(center);
        }
        if (mMap == map && map.getInitialViewpoint() != null) {
          setViewpoint(map.getInitialViewpoint());
        }
        requestDraw();
      });
      map.loadAsync();
    }
    requestDraw();
  }

  public SpatialReference getSpatialReference() {
    return mMap == null ? null : mMap.getSpatialReference();
  }

  // -- scale math

  private double metersPerUnit() {
    return mViewSpatialReference.isGeographic() ? METERS_PER_DEGREE : 1;
  }

  /** Map units per screen pixel. */
  private double unitsPerPixel() {
    return mScale * METERS_PER_INCH / (DP_PER_INCH * mCoreMapView.getDensity()) / metersPerUnit();
  }

  public double getUnitsPerDensityIndependentPixel() {
    return mScale * METERS_PER_INCH / DP_PER_INCH / metersPerUnit();
  }

  private double scaleFor(double unitsPerPixel) {
    return unitsPerPixel * metersPerUnit() * DP_PER_INCH * mCoreMapView.getDensity() / METERS_PER_INCH;
  }

  /** The screen pixel that the viewpoint center sits on: the middle of the view inside its insets. */
  private double[] centerPixel() {
    float density = mCoreMapView.getDensity();
    double left = mInsets.getLeft() * density;
    double top = mInsets.getTop() * density;
    return new double[] {
        left + (mWidth - left - mInsets.getRight() * density) / 2,
        top + (mHeight - top - mInsets.getBottom() * density) / 2 };
  }

  private Point project(Point point) {
    SpatialReference from = point.getSpatialReference();
    return from == null || from.equals(mViewSpatialReference) ? point
        : (Point) GeometryEngine.project(point, mViewSpatialReference);
  }

  public double[] locationToScreen(Point mapLocation) {
    Point point = project(mapLocation);
    double dx = point.getX() - mCenterX;
    double dy = point.getY() - mCenterY;
    double angle = Math.toRadians(mRotation);
    double rx = dx * Math.cos(angle) - dy * Math.sin(angle);
    double ry = dx * Math.sin(angle) + dy * Math.cos(angle);
    double upp = unitsPerPixel();
    double[] center = centerPixel();
    return new double[] { center[0] + rx / upp, center[1] - ry / upp };
  }

  public Point screenToLocation(double[] screenPoint) {
    double upp = unitsPerPixel();
    double[] center = centerPixel();
    double rx = (screenPoint[0] - center[0]) * upp;
    double ry = (center[1] - screenPoint[1]) * upp;
    double angle = Math.toRadians(mRotation);
    return new Point(mCenterX + rx * Math.cos(angle) + ry * Math.sin(angle),
        mCenterY - rx * Math.sin(angle) + ry * Math.cos(angle), mViewSpatialReference);
  }

  public Polygon getVisibleArea() {
    PointCollection corners = new PointCollection(mViewSpatialReference);
    for (double[] corner : new double[][] { { 0, 0 }, { mWidth, 0 }, { mWidth, mHeight }, { 0, mHeight } }) {
      corners.add(screenToLocation(corner));
    }
    return new Polygon(corners);
  }

  // -- viewpoint

  public double getMapScale() {
    return mScale;
  }

  public double getMapRotation() {
    return mRotation;
  }

  public Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
    Point center = new Point(mCenterX, mCenterY, mViewSpatialReference);
    return type == Viewpoint.Type.CENTER_AND_SCALE ? new Viewpoint(center, mScale, mRotation)
        : new Viewpoint(getVisibleArea().getExtent(), mRotation);
  }

  public void setViewpoint(Viewpoint viewpoint) {
    Geometry target = viewpoint.getTargetGeometry();
    double scale = mScale;
    mPendingViewpoint = null;
    if (target instanceof Point) {
      if (!Double.isNaN(viewpoint.getTargetScale()) && viewpoint.getTargetScale() > 0) {
        scale = viewpoint.getTargetScale();
      }
    } else if (target != null && !target.isEmpty()) {
      Envelope extent = (Envelope) GeometryEngine.project(target.getExtent(), mViewSpatialReference);
      target = extent.getCenter();
      if (mWidth > 0 && mHeight > 0) {
        scale = scaleFor(Math.max(extent.getWidth() / mWidth, extent.getHeight() / mHeight));
      } else {
        mPendingViewpoint = viewpoint;
      }
    }
    update(target instanceof Point ? project((Point) target) : null, scale, viewpoint.getRotation());
  }

  private void setCenter(Point center) {
    update(project(center), mScale, mRotation);
  }

  /** The view keeps its scale within the map's min and max scale where they are set. */
  private void update(Point center, double scale, double rotation) {
    ArcGISMap map = mMap;
    if (map != null && map.getMaxScale() > 0) scale = Math.max(scale, map.getMaxScale());
    if (map != null && map.getMinScale() > 0) scale = Math.min(scale, map.getMinScale());
    boolean scaleChanged = scale != mScale;
    boolean rotationChanged = rotation != mRotation;
    if (center != null) {
      mCenterX = center.getX();
      mCenterY = center.getY();
    }
    mScale = scale;
    mRotation = ((rotation % 360) + 360) % 360;
    ViewpointChangedEvent event = new ViewpointChangedEvent(mMapView);
    for (ViewpointChangedListener listener : mViewpointChangedListeners) {
      listener.viewpointChanged(event);
    }
    if (scaleChanged) {
      MapScaleChangedEvent scaleEvent = new MapScaleChangedEvent(mMapView);
      for (MapScaleChangedListener listener : mMapScaleChangedListeners) {
        listener.mapScaleChanged(scaleEvent);
      }
    }
    if (rotationChanged) {
      MapRotationChangedEvent rotationEvent = new MapRotationChangedEvent(mMapView);
      for (MapRotationChangedListener listener : mMapRotationChangedListeners) {
        listener.mapRotationChanged(rotationEvent);
      }
    }
    requestDraw();
  }

  /**
   * The duration and curve are ignored: the viewpoint is set at once and the returned future is
   * already done with true. MapView animates over the duration and completes its future when the
   * animation ends, with false if the animation is interrupted.
   */
  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float duration, AnimationCurve curve) {
    setViewpoint(viewpoint);
    return ListenableTask.done(true);
  }

  public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
    return setViewpointCenterAsync(center, mScale);
  }

  public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
    update(project(center), scale, mRotation);
    return ListenableTask.done(true);
  }

  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry) {
    return setViewpointGeometryAsync(geometry, 0);
  }

  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry, double paddingDp) {
    Envelope extent = (Envelope) GeometryEngine.project(geometry.getExtent(), mViewSpatialReference);
    double padding = 2 * paddingDp * mCoreMapView.getDensity();
    double scale = mScale;
    if (mWidth > padding && mHeight > padding && (extent.getWidth() > 0 || extent.getHeight() > 0)) {
      scale = scaleFor(Math.max(extent.getWidth() / (mWidth - padding), extent.getHeight() / (mHeight - padding)));
    }
    update(extent.getCenter(), scale, mRotation);
    return ListenableTask.done(true);
  }

  public ListenableFuture<Boolean> setViewpointRotationAsync(double rotation) {
    update(null, mScale, rotation);
    return ListenableTask.done(true);
  }

  public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
    update(null, scale, mRotation);
    return ListenableTask.done(true);
  }

  // -- navigation by gestures (screen pixels)

  public void pan(double dx, double dy) {
    double[] center = centerPixel();
    update(screenToLocation(new double[] { center[0] + dx, center[1] + dy }), mScale, mRotation);
    mCoreLocationDisplay.onUserPan();
  }

  /**
   * Does nothing here, so a fling stops where the last pan left the view, while MapView carries a
   * fling on as a slowing pan.
   */
  public void fling(double velocityX, double velocityY) {
  }

  /**
   * Halves the scale in one step with no animation, keeping the anchor's map point fixed through
   * zoomToScale; MapView animates this zoom.
   */
  public void zoomInAnimated(double[] anchor) {
    zoomToScale(mScale / 2, anchor);
  }

  /**
   * Doubles the scale in one step with no animation, unlike MapView, which animates the zoom out.
   */
  public void zoomOutAnimated(double[] anchor) {
    zoomToScale(mScale * 2, anchor);
  }

  /** Zooms so that the map point under the anchor stays under it. */
  public void zoomToScale(double scale, double[] anchor) {
    Point anchorPoint = screenToLocation(anchor);
    double factor = scale / mScale;
    update(new Point(anchorPoint.getX() + (mCenterX - anchorPoint.getX()) * factor,
        anchorPoint.getY() + (mCenterY - anchorPoint.getY()) * factor, mViewSpatialReference), scale, mRotation);
  }

  public void rotate(double degrees, double[] pivot) {
    update(null, mScale, mRotation + degrees);
  }

  public void setIsInteracting(boolean interacting) {
    mInteracting = interacting;
  }

  public boolean isUseLocationDisplayAnchor() {
    return false;
  }

  // -- view bounds and insets

  /** Sets the view size; an extent set before the view had a size is fitted now. */
  public void setViewBounds(double[] viewBounds) {
    setViewBoundsWithoutStartedEvents(viewBounds);
    if (mPendingViewpoint != null && mWidth > 0 && mHeight > 0) {
      setViewpoint(mPendingViewpoint);
    } else {
      update(null, mScale, mRotation);
    }
  }

  public void setViewBoundsWithoutStartedEvents(double[] viewBounds) {
    mWidth = viewBounds[2] - viewBounds[0];
    mHeight = viewBounds[3] - viewBounds[1];
  }

  public void setViewInsets(double left, double top, double right, double bottom) {
    mInsets = new Insets(left, top, right, bottom);
  }

  public Insets getViewInsets() {
    return mInsets;
  }

  public boolean isViewInsetsValid() {
    float density = mCoreMapView.getDensity();
    return (mInsets.getLeft() + mInsets.getRight()) * density < mWidth
        && (mInsets.getTop() + mInsets.getBottom()) * density < mHeight;
  }

  // -- identify

  /** The overlay's visible graphics within the tolerance (dp) of the screen point, topmost first. */
  public IdentifyGraphicsOverlayResult identify(GraphicsOverlay overlay, android.graphics.Point screenPoint,
      double tolerance, int maximumResults) {
    List<Graphic> hits = new ArrayList<>();
    double tolerancePx = tolerance * mCoreMapView.getDensity();
    if (overlay.isVisible()) {
      for (Graphic graphic : overlay.getGraphics()) {
        if (graphic.isVisible() && graphic.getGeometry() != null
            && distance(graphic.getGeometry(), screenPoint.x, screenPoint.y) <= tolerancePx) {
          hits.add(graphic);
        }
      }
    }
    hits.sort((a, b) -> Integer.compare(b.getZIndex(), a.getZIndex()));
    return new IdentifyGraphicsOverlayResult(overlay,
        maximumResults > 0 && hits.size() > maximumResults ? hits.subList(0, maximumResults) : hits);
  }

  /** Screen distance in pixels from the point to the geometry's outline, 0 inside a polygon. */
  private double distance(Geometry geometry, double x, double y) {
    List<List<Point>> parts = new ArrayList<>();
    if (geometry instanceof Multipart) {
      for (ImmutablePart part : ((Multipart) geometry).getParts()) {
        List<Point> points = new ArrayList<>();
        for (Point point : part.getPoints()) {
          if (geometry instanceof Multipoint) {
            parts.add(Collections.singletonList(point));
          } else {
            points.add(point);
          }
        }
        parts.add(points);
      }
    } else if (geometry instanceof Envelope) {
      Envelope e = (Envelope) geometry;
      SpatialReference sr = e.getSpatialReference();
      parts.add(Arrays.asList(new Point(e.getXMin(), e.getYMin(), sr), new Point(e.getXMax(), e.getYMin(), sr),
          new Point(e.getXMax(), e.getYMax(), sr), new Point(e.getXMin(), e.getYMax(), sr)));
    } else if (geometry instanceof Point) {
      parts.add(Collections.singletonList((Point) geometry));
    }
    boolean polygon = geometry instanceof Polygon || geometry instanceof Envelope;
    double best = Double.MAX_VALUE;
    boolean inside = false;
    for (List<Point> part : parts) {
      double[][] screen = new double[part.size()][];
      for (int n = 0; n < screen.length; n++) {
        screen[n] = locationToScreen(part.get(n));
      }
      for (int n = 0; n < screen.length; n++) {
        double[] a = screen[n];
        double[] b = n + 1 < screen.length ? screen[n + 1] : polygon ? screen[0] : a;
        best = Math.min(best, segmentDistance(x, y, a, b));
        if (polygon && (a[1] > y) != (b[1] > y) && x < a[0] + (y - a[1]) * (b[0] - a[0]) / (b[1] - a[1])) {
          inside = !inside;
        }
      }
    }
    return inside ? 0 : best;
  }

  private static double segmentDistance(double x, double y, double[] a, double[] b) {
    double dx = b[0] - a[0];
    double dy = b[1] - a[1];
    double length = dx * dx + dy * dy;
    double t = length == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / length));
    return Math.hypot(x - a[0] - t * dx, y - a[1] - t * dy);
  }

  /** The visible features of the layer (and of its sublayers) within the tolerance (dp) of the screen point. */
  public ListenableFuture<IdentifyLayerResult> identifyLayer(Layer layer, android.graphics.Point screenPoint,
      double tolerance, boolean popupsOnly, int maximumResults) {
    return ListenableTask.run(() -> identify(layer, screenPoint, tolerance * mCoreMapView.getDensity(), maximumResults));
  }

  private IdentifyLayerResult identify(LayerContent content, android.graphics.Point screenPoint, double tolerancePx,
      int maximumResults) {
    List<GeoElement> elements = new ArrayList<>();
    List<Popup> popups = new ArrayList<>();
    Throwable error = null;
    if (content instanceof FeatureLayer && content.isVisible() && content.isVisibleAtScale(mScale)) {
      FeatureLayer layer = (FeatureLayer) content;
      Envelope near = new Envelope(screenToLocation(new double[] { screenPoint.x - tolerancePx, screenPoint.y + tolerancePx }),
          screenToLocation(new double[] { screenPoint.x + tolerancePx, screenPoint.y - tolerancePx }));
      try {
        for (Feature feature : layer.getFeatureTable().queryExtent(near)) {
          if (maximumResults > 0 && elements.size() >= maximumResults) break;
          if (distance(feature.getGeometry(), screenPoint.x, screenPoint.y) > tolerancePx) continue;
          elements.add(feature);
          if (layer.isPopupEnabled()) popups.add(new Popup(feature, layer.getPopupDefinition()));
        }
      } catch (Exception e) {
        error = e;
      }
    }
    IdentifyLayerResult result = new IdentifyLayerResult(content, elements, popups, error);
    for (LayerContent sublayer : content.getSubLayerContents()) {
      result.getSublayerResults().add(identify(sublayer, screenPoint, tolerancePx, maximumResults));
    }
    return result;
  }

  // -- overlays, listeners and the rest of the view state

  public ListenableList<GraphicsOverlay> getGraphicsOverlays() {
    return mGraphicsOverlays;
  }

  public void addDrawRequestedListener(ToolAvailability listener) {
    mDrawRequestedListeners.add(listener);
  }

  /** Nothing is drawn: a draw request completes at once, reported after the caller's current work. */
  private void requestDraw() {
    for (ToolAvailability listener : mDrawRequestedListeners) {
      listener.onDrawRequested();
    }
    // Each draw request posts one event for every DrawStatus value, in the enum's order, whatever
    // changed, while MapView reports a status only as its own drawing starts and finishes.
    mMapView.post(() -> {
      for (DrawStatus status : DrawStatus.values()) {
        DrawStatusChangedEvent event = new DrawStatusChangedEvent(mMapView, status);
        for (DrawStatusChangedListener listener : mDrawStatusChangedListeners) {
          listener.drawStatusChanged(event);
        }
      }
    });
  }

  /**
   * Draws nothing; MapView renders the map's frame here.
   */
  public void renderFrame(CoreDevice device) {
  }

  public void disposeDevice(CoreDevice device) {
  }

  public void releaseResources() {
    mGraphicsOverlays.clear();
    mDrawRequestedListeners.clear();
  }

  public void setPaused(boolean paused) {
    mPaused = paused;
  }

  public void addViewpointChangedListener(ViewpointChangedListener listener) {
    mViewpointChangedListeners.add(listener);
  }

  public boolean removeViewpointChangedListener(ViewpointChangedListener listener) {
    return mViewpointChangedListeners.remove(listener);
  }

  public void addMapScaleChangedListener(MapScaleChangedListener listener) {
    mMapScaleChangedListeners.add(listener);
  }

  public boolean removeMapScaleChangedListener(MapScaleChangedListener listener) {
    return mMapScaleChangedListeners.remove(listener);
  }

  public void addMapRotationChangedListener(MapRotationChangedListener listener) {
    mMapRotationChangedListeners.add(listener);
  }

  public boolean removeMapRotationChangedListener(MapRotationChangedListener listener) {
    return mMapRotationChangedListeners.remove(listener);
  }

  public void addDrawStatusChangedListener(DrawStatusChangedListener listener) {
    mDrawStatusChangedListeners.add(listener);
  }

  public boolean removeDrawStatusChangedListener(DrawStatusChangedListener listener) {
    return mDrawStatusChangedListeners.remove(listener);
  }

  public WrapAroundMode getWrapAroundMode() {
    return mWrapAroundMode;
  }

  public void setWrapAroundMode(WrapAroundMode wrapAroundMode) {
    mWrapAroundMode = wrapAroundMode;
  }

  public BackgroundGrid getBackgroundGrid() {
    return mBackgroundGrid;
  }

  public void setBackgroundGrid(BackgroundGrid backgroundGrid) {
    mBackgroundGrid = backgroundGrid;
  }

  public Grid getGrid() {
    return mGrid;
  }

  public void setGrid(Grid grid) {
    mGrid = grid;
  }

  public ViewLabelProperties getLabeling() {
    return mLabeling;
  }

  public void setLabeling(ViewLabelProperties labeling) {
    mLabeling = labeling;
  }

  public boolean isMagnifierEnabled() {
    return mMagnifierEnabled;
  }

  public void setMagnifierEnabled(boolean enabled) {
    mMagnifierEnabled = enabled;
  }

  public void setMagnifierVisible(boolean visible) {
    mMagnifierVisible = visible;
  }

  /**
   * The images are dropped, so setMagnifierVisible changes only a flag and no magnifier is shown,
   * unlike MapView, which draws a magnified view.
   */
  public void setMagnifierImages(CoreImage mask, CoreImage image) {
  }
}
