package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.mapping.view.MapViewImpl;
import com.esri.arcgisruntime.internal.mapping.view.ViewUtils;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreMapView;
import com.esri.arcgisruntime.internal.jni.ToolAvailability;
import com.esri.arcgisruntime.internal.jni.CoreMapViewType;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

/**
 * A view that displays an ArcGISMap. When the MapView is disposed it should no longer be used.
 */
public final class MapView extends GeoView {

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  private CoreMapView mCoreMapView;

  final MapViewImpl viewDelegate;

  /**
   * Objects relating to the LogView's Frame Rate Calculation
   */
  private long mFrameRateStartTime = 0;
  private long mFrameRateStopTime = 0;
  private long mFrameRateFrameCounter = 0;
  private static final int FRAME_RATE_NUMBER_OF_FRAMES = 50;
  /**
   * 50 frames times 1000 ms per second is 50000, so dividing by the elapsed milliseconds of one
   * window gives frames per second.
   */
  private static final int FRAMES_PER_SECOND_CONVERSION_FACTOR = FRAME_RATE_NUMBER_OF_FRAMES * 1000;
  /**
   * This field and the next are volatile because they are written on one thread and read on
   * another (the render thread and the UI thread).
   */
  private volatile TextView mFrameRateLogView;
  private volatile long mFramesPerSecond = 0;
  /**
   * Used to set the text of the log view from the UI thread.
   */
  private final Runnable mFrameRateRunnable = new Runnable() {
    @Override
    public void run() {
      // The log view is checked again here because logFrameRate(null) may have run between the
      // post and this call.
      if (mFrameRateLogView != null) {
        mFrameRateLogView.setText(Long.toString(mFramesPerSecond));
      }
    }
  };

  /**
   * Requests a render when the view asks to be redrawn.
   */
  private final ToolAvailability mDrawRequestedListener = new ToolAvailability() {
    @Override
    public void onDrawRequested() {
      // This only asks the surface to render. The frame itself is drawn later in onDrawFrame on
      // the render thread.
      mSurface.requestRender();
    }
  };

  /**
   * The interface for handling touch events.
   */
  private View.OnTouchListener mOnTouchListener;

  private LocationDisplay mLocationDisplay;

  private Callout mCallout;
  private int mMagnifierWidth;

  /**
   * This class only stores and returns this flag.
   */
  private boolean mCanMagnifierPanMap = false;

  /**
   * The bottom inset is kept in dp, as set by the caller, and excludes the attribution height.
   */
  private double mBottomInset = 0;
  private SketchEditor mSketchEditor;

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // viewDelegate is final, so it must be assigned on this path too. In the layout editor the
    // view has no surface, core view or touch listener, and is fit only for preview.
    if (isInEditMode()) {
      mSurface = null;
      mCoreDevice = null;
      viewDelegate = null;
      return;
    }
    // createCoreView also stores the core map view in mCoreMapView. The delegate must exist before
    // the calls below, which all use it.
    viewDelegate = new MapViewImpl(this, createCoreView(context));
    mGeoViewImpl = viewDelegate;
    viewDelegate.addDrawRequestedListener(mDrawRequestedListener);
    // After the GeoView impl is established, set up the surface.
    setupSurface();

    // Add listeners for gestures that may occur on the view.
    mOnTouchListener = new DefaultMapViewOnTouchListener(context, this);
    loadMagnifierImages(context);

    setupChildViews(context);

    addAttributionViewLayoutChangeListener(new AttributionLayoutChangeListener(this));

  }

  @Override
  protected void onDrawFrame(GL10 gl) {
    // The frame rate is sampled once per rendered frame, before the frame is drawn.
    updateFrameRate();
    viewDelegate.renderFrame(mCoreDevice);
  }

  /**
   * Update view padding whenever there is a layout change on attribution text view
   */
  final void onAttributionLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
      int oldRight, int oldBottom) {
    // The delegate always receives the caller's bottom inset plus the attribution height in dp.
    // For example, a bottom inset of 10 with a 16 dp attribution gives 26, while
    // getViewInsetBottom still returns 10.
    int heightOfAttribution = getHeightOfAttributionTextView();
    viewDelegate.setViewInsets(getViewInsetLeft(), getViewInsetTop(), getViewInsetRight(),
        mBottomInset + heightOfAttribution);
  }

  @Override
  protected void onSurfaceCreated() {
    // do nothing
  }

  /**
   * Creates a new instance of MapView, associated with the given context
   * (usually your Activity).
   */
  public MapView(Context context) {
    this(context, null /* attrs */);
  }

  @Override
  protected CoreMapView createCoreView(Context context) {
    // Get the Android graphics infrastructure.
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    android.util.DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(metrics);
    // Get the core map class.
    mCoreMapView = new CoreMapView(0, 0, metrics.density, CoreMapViewType.USEGEOVIEW);
    return mCoreMapView;
  }

  @Override
  public void dispose() {

    // compareAndSet lets only the first call run the teardown, so repeated or concurrent calls to
    // dispose do nothing.
    if (mDisposed.compareAndSet(false, true)) {
      setMap(null);
      // Has to happen on the render thread
      mSurface.queueEvent(new Runnable() {
        @Override
        public void run() {
          // Kill the native component
          if (mCoreDevice != null) {
            viewDelegate.disposeDevice(mCoreDevice);
          }
          // This is qualified with MapView because a plain super call inside the anonymous
          // Runnable would refer to Runnable's supertype, not GeoView.
          MapView.super.dispose();
        }
      });
    }
  }

  @Override
  public SpatialReference getSpatialReference() {
    return viewDelegate.getSpatialReference();
  }

  public WrapAroundMode getWrapAroundMode() {
    return viewDelegate.getWrapAroundMode();
  }

  public void setWrapAroundMode(WrapAroundMode wrapAroundMode) {
    viewDelegate.setWrapAroundMode(wrapAroundMode);
  }

  public double getMapScale() {
    return viewDelegate.getMapScale();
  }

  public double getMapRotation() {
    return viewDelegate.getMapRotation();
  }

  public BackgroundGrid getBackgroundGrid() {
    return viewDelegate.getBackgroundGrid();
  }

  public void setBackgroundGrid(BackgroundGrid backgroundGrid) {
    viewDelegate.setBackgroundGrid(backgroundGrid);
  }

  public double getUnitsPerDensityIndependentPixel() {
    return viewDelegate.getUnitsPerDensityIndependentPixel();
  }

  public Polygon getVisibleArea() {
    return viewDelegate.getVisibleArea();
  }

  public void setMagnifierEnabled(boolean enabled) {
    viewDelegate.setMagnifierEnabled(enabled);
  }

  public boolean isMagnifierEnabled() {
    return viewDelegate.isMagnifierEnabled();
  }

  public void setCanMagnifierPanMap(boolean canPanMap) {
    mCanMagnifierPanMap = canPanMap;
  }

  public boolean canMagnifierPanMap() {
    return mCanMagnifierPanMap;
  }

  /**
   * Method that sets the map view to the specified viewpoint with an animation for the given duration and
   * animation curve.
   */
  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float duration, AnimationCurve type) {
    return viewDelegate.setViewpointAsync(viewpoint, duration, type);
  }

  /**
   * Method that sets the map view to the specified viewpoint center.
   */
  public ListenableFuture<Boolean> setViewpointCenterAsync(Point targetCenter) {
    return viewDelegate.setViewpointCenterAsync(targetCenter);
  }

  /**
   * Method that sets the map view to the specified viewpoint geometry.
   */
  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry targetGeometry) {
    return viewDelegate.setViewpointGeometryAsync(targetGeometry);
  }

  /**
   * Method that sets the map view to the specified viewpoint geometry with the given padding.
   */
  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry targetGeometry, double padding) {
    return viewDelegate.setViewpointGeometryAsync(targetGeometry, padding);
  }

  /**
   * Method to set the view to a particular rotation.
   */
  public ListenableFuture<Boolean> setViewpointRotationAsync(double targetRotation) {
    return viewDelegate.setViewpointRotationAsync(targetRotation);
  }

  /**
   * Method to set the view to a particular scale (1:n format).
   */
  public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
    return viewDelegate.setViewpointScaleAsync(scale);
  }

  /**
   * Sets a viewpoint with a new center and scale.
   *
   * @param fScale        the target scale for the map view
   * @param targetCenter  the target center for the map view
   */
  public ListenableFuture<Boolean> setViewpointCenterAsync(Point targetCenter, double fScale) {
    return viewDelegate.setViewpointCenterAsync(targetCenter, fScale);
  }

  /**
   * Sets the surface as a media overlay when true.
   *
   * @param onTop  if the surface should be over the top of media
   */
  public void setZOrderMediaOverlay(boolean onTop) {
    mSurface.setZOrderMediaOverlay(onTop);
  }

  /**
   * Gets the map currently assigned to the MapView.
   *
   * @return the map currently assigned to the MapView
   */
  public ArcGISMap getMap() {
    return viewDelegate.getMap();
  }

  /**
   * Sets the Map to be displayed in the MapView.  Set to null
   * to unset the Map without assigning another one.
   *
   * @param value The Map to be displayed in the MapView.  Set
   * to null to unset the Map without assigning another one.
   */
  public void setMap(ArcGISMap value) {
    viewDelegate.setMap(value);
  }

  /**
   * Gets the callout used for displaying information relating to
   * a tapped point on the geoview.
   * @return the callout used for displaying information relating to
   * a tapped point on the geoview.
   */
  public Callout getCallout() {
    // The callout is created on the first call and the same instance is returned afterwards.
    if (mCallout == null) {
      mCallout = new Callout(this);
    }
    return mCallout;
  }

  /**
   * Converts a map point location to the corresponding screen point on the geoview. Returns null if no valid
   * screen point is obtained.
   *
   * @param mapLocation - the map location to be converted
   * @return The screen point corresponding to the given map location.
   */
  public android.graphics.Point locationToScreen(Point mapLocation) {
    ArgumentChecker.throwIfNull(mapLocation, "mapPoint");
    double[] screenPointArray = viewDelegate.locationToScreen(mapLocation);
    // Only a result of exactly two numbers, x then y, counts as a screen point. Anything else
    // gives null. The int casts truncate toward zero, so 12.9 becomes 12.
    if (screenPointArray == null || screenPointArray.length != 2) {
      return null;
    }
    return new android.graphics.Point((int) screenPointArray[0], (int) screenPointArray[1]);
  }

  /**
   * Converts a screen point to the corresponding map point location on the geoview.
   *
   * @param screenPoint - the screen point to be converted
   * @return The map point corresponding to the given screen point.
   */
  public Point screenToLocation(android.graphics.Point screenPoint) {
    ArgumentChecker.throwIfNull(screenPoint, "screenPoint");
    return viewDelegate.screenToLocation(new double[] { screenPoint.x, screenPoint.y });
  }

  /**
   * Sets the view insets; the bottom inset is extended by the height of the attribution text.
   */
  public void setViewInsets(double left, double top, double right, double bottom) {
    // Only the caller's value is kept here, without the attribution height, so getViewInsetBottom
    // returns what was set rather than what the delegate holds.
    mBottomInset = bottom;
    viewDelegate.setViewInsets(left, top, right, mBottomInset + getHeightOfAttributionTextView());
    // The banner padding uses the raw bottom inset, because the attribution is part of the banner
    // itself.
    setBannerPadding(left, top, right, bottom);
  }

  public double getViewInsetLeft() {
    return viewDelegate.getViewInsets().getLeft();
  }

  public double getViewInsetRight() {
    return viewDelegate.getViewInsets().getRight();
  }

  public double getViewInsetTop() {
    return viewDelegate.getViewInsets().getTop();
  }

  public double getViewInsetBottom() {
    return mBottomInset;
  }

  public boolean isViewInsetsValid() {
    return viewDelegate.isViewInsetsValid();
  }

  public LocationDisplay getLocationDisplay() {
    // The location display is created on the first call from the delegate's core location display
    // and reused afterwards.
    if (mLocationDisplay == null) {
      mLocationDisplay = new LocationDisplay(getContext(), viewDelegate.getCoreLocationDisplay());
    }
    return mLocationDisplay;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int childWidthSize = 0;
    int childHeightSize = 0;
    //measure all children, taking into account padding
    for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
      View child = getChildAt(i);
      if(child.getVisibility() != View.GONE) {
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
      }
    }

    //add the padding horizontally
    childWidthSize += getPaddingLeft() + getPaddingRight();
    //add the padding vertically
    childHeightSize += getPaddingTop() + getPaddingBottom();
    // The measured size is padding alone, resolved against the parent's spec. With an EXACTLY
    // spec, resolveSize returns the parent's size.
    setMeasuredDimension(resolveSize(childWidthSize, widthMeasureSpec), resolveSize(childHeightSize, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int c = super.getChildCount();
    for (int i = 0; i != c; i++) {
      View child = getChildAt(i);
      if(child.getVisibility() != View.GONE) {
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        // Every visible child is placed at the top-left padding corner at its measured size, so
        // children overlap.
        child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
      }
    }
  }

  @Override
  public void setOnTouchListener(View.OnTouchListener listener) {
    // Null is rejected so that onTouchEvent can always forward to a listener once one is set.
    ArgumentChecker.throwIfNull(listener, "onTouchListener");
    mOnTouchListener = listener;
  }

  public void addMapRotationChangedListener(MapRotationChangedListener listener) {
    viewDelegate.addMapRotationChangedListener(listener);
  }

  public boolean removeMapRotationChangedListener(MapRotationChangedListener rotationChangedListener) {
    return viewDelegate.removeMapRotationChangedListener(rotationChangedListener);
  }

  public void addMapScaleChangedListener(MapScaleChangedListener listener) {
    viewDelegate.addMapScaleChangedListener(listener);
  }

  public boolean removeMapScaleChangedListener(MapScaleChangedListener listener) {
    return viewDelegate.removeMapScaleChangedListener(listener);
  }

  /**
   * Returns the touch listener currently handling touch events on this MapView.
   */
  public View.OnTouchListener getOnTouchListener() {
    return mOnTouchListener;
  }

  /**
   * Forwards touch events to the current OnTouchListener.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The listener's return value decides whether the event counts as consumed.
    return mOnTouchListener.onTouch(this, event);
  }

  /**
   * The old editor is stopped before it is detached. Passing null only detaches it. Setting the
   * same editor again stops it and then reattaches it.
   */
  public void setSketchEditor(SketchEditor sketchEditor) {
    // Stop the old sketch editor and detach it from this view.
    if (mSketchEditor != null) {
      mSketchEditor.stop();
      mSketchEditor.setMapView(null, null);
    }
    // Update the sketch editor ref and then attach it to this view.
    mSketchEditor = sketchEditor;
    if (mSketchEditor != null) {
      mSketchEditor.setMapView(this, viewDelegate);
    }
  }

  public SketchEditor getSketchEditor() {
    return mSketchEditor;
  }

  public void setGrid(Grid grid) {
    viewDelegate.setGrid(grid);
  }

  public Grid getGrid() {
    return viewDelegate.getGrid();
  }

  public ViewLabelProperties getLabeling() {
    return viewDelegate.getLabeling();
  }

  public void setLabeling(ViewLabelProperties viewLabelProperties) {
    viewDelegate.setLabeling(viewLabelProperties);
  }

  /**
   * Default drag handler.
   */
  protected void drag(double offset_x, double offset_y) {
    // The offsets are negated before panning, so a drag of (10, -4) becomes a pan of (-10, 4).
    viewDelegate.pan(-offset_x, -offset_y);
  }

  /**
   * Default fling handler.
   */
  protected void fling(double velocity_x, double velocity_y) {
    viewDelegate.fling(velocity_x, velocity_y);
  }

  /**
   * Default zoom in handler.
   */
  protected void zoomInAnimated(double anchor_x, double anchor_y) {
    viewDelegate.zoomInAnimated(new double[] { anchor_x, anchor_y });
  }

  /**
   * Default zoom out handler.
   */
  protected void zoomOutAnimated(double anchor_x, double anchor_y) {
    viewDelegate.zoomOutAnimated(new double[] { anchor_x, anchor_y });
  }

  /**
   * Default zoom to scale handler.
   */
  protected void zoomToScale(double dfScale, double anchor_x, double anchor_y) {
    viewDelegate.zoomToScale(dfScale, new double[] { anchor_x, anchor_y });
  }

  protected boolean isUseLocationDisplayAnchor() {
    return viewDelegate.isUseLocationDisplayAnchor();
  }

  protected void rotate(double deg, double pivot_x, double pivot_y) {
    viewDelegate.rotate(deg, new double[] { pivot_x, pivot_y });
  }

  protected void setIsInteracting(boolean isInteracting) {
    viewDelegate.setIsInteracting(isInteracting);
  }

  public CoreMapView getInternal() {
    return viewDelegate.getCoreMapView();
  }

  void releaseResources() {
    viewDelegate.releaseResources();
  }

  void applyViewBounds(double[] viewBounds, boolean skipStartedEvents) {
    // When true, the bounds are applied through the delegate call that raises no started events.
    if (skipStartedEvents) {
      viewDelegate.setViewBoundsWithoutStartedEvents(viewBounds);
    } else {
      viewDelegate.setViewBounds(viewBounds);
    }
  }

  void loadMagnifierImages(Context context) {
    //Create the Bitmaps used to texture the magnifier
    BitmapDrawable maskDrawable = ViewUtils.loadBitmapDrawable(context, R.drawable.arcgisruntime_mapview_magnifier_mask);
    BitmapDrawable imageDrawable = ViewUtils.loadBitmapDrawable(context, R.drawable.arcgisruntime_mapview_magnifier);
    // The magnifier width is the mask bitmap's width in pixels.
    if (maskDrawable != null) {
      mMagnifierWidth = maskDrawable.getBitmap().getWidth();
    }
    if (maskDrawable != null && imageDrawable != null) {
      //Prep the byte arrays to transfer to the native code
      CoreImage magnifierMaskImage = new CoreImage(maskDrawable.getBitmap().getWidth(),
          maskDrawable.getBitmap().getHeight(), bitmapToBytes(maskDrawable.getBitmap()));
      CoreImage magnifierImage = new CoreImage(imageDrawable.getBitmap().getWidth(),
          imageDrawable.getBitmap().getHeight(), bitmapToBytes(imageDrawable.getBitmap()));
      viewDelegate.setMagnifierImages(magnifierMaskImage, magnifierImage);
    }
    // The magnifier starts hidden whether or not the images were set.
    viewDelegate.setMagnifierVisible(false);
  }

  int getMagnifierWidth() {
    return mMagnifierWidth;
  }

  /**
   * The buffer holds the raw pixels in the bitmap's own config. For example, a 100 x 100 ARGB_8888
   * bitmap gives 40000 bytes. ByteBuffer.allocate creates a heap buffer, so array() returns its
   * backing array.
   */
  private byte[] bitmapToBytes(Bitmap bitmap) {
    ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
    bitmap.copyPixelsToBuffer(buffer);
    return buffer.array();
  }

  private void setBannerPadding(double left, double top, double right, double bottom) {
    View esriBannerView = findViewById(R.id.mapview_esribanner_layout);
    // Padding is applied only when the delegate reports valid insets. The top padding is always 0.
    // Each value is converted from dp to pixels, so 8 dp at density 2.0 becomes 16 px.
    if (esriBannerView != null && viewDelegate.isViewInsetsValid()) {
      DisplayMetrics metrics = ViewUtils.getDisplayMetrics(getContext());
      esriBannerView.setPadding(
          ViewUtils.dipToPixels(metrics.density, left),
          0,
          ViewUtils.dipToPixels(metrics.density, right),
          ViewUtils.dipToPixels(metrics.density, bottom));
    }
  }

  private int getHeightOfAttributionTextView() {
    if (isAttributionTextVisible()) {
      //Get height of attribution TextView
      TextView attributionView = (TextView) findViewById(R.id.mapview_esribanner_attribution_text);
      // The height is converted from pixels to dp to match the inset units. For example, 48 px at
      // density 3.0 gives 16 dp.
      return ViewUtils.pixelsToDip(getContext().getResources().getDisplayMetrics().density,
          attributionView.getHeight());
    } else {
      return 0;
    }
  }

  /**
   * Resetting the counter starts a new measurement window. Passing null stops measurement, because
   * updateFrameRate does nothing while the log view is null.
   */
  public void logFrameRate(TextView log) {
    mFrameRateFrameCounter = 0;
    mFrameRateLogView = log;
  }

  /**
   * Each window runs from the frame where the counter is 0 to the frame where it reaches 50, so it
   * spans 50 frame intervals. For example, 50 frames in 2000 ms gives 50000 / 2000 = 25 fps.
   * Integer division truncates, so 1600 ms gives 31 rather than 31.25.
   */
  private void updateFrameRate() {
    if (mFrameRateLogView != null) {
      if (mFrameRateFrameCounter == 0) {
        mFrameRateStartTime = SystemClock.elapsedRealtime();
      }
      if (mFrameRateFrameCounter == FRAME_RATE_NUMBER_OF_FRAMES) {
        mFrameRateStopTime = SystemClock.elapsedRealtime();
        mFramesPerSecond = FRAMES_PER_SECOND_CONVERSION_FACTOR / (mFrameRateStopTime - mFrameRateStartTime);
        // The rate is computed on the render thread, but the TextView may only be touched on the
        // UI thread, so the value is handed over through the volatile field and a posted Runnable.
        post(mFrameRateRunnable);
        // The counter goes back to 0 without counting this frame, so the next frame stamps a fresh
        // start time.
        mFrameRateFrameCounter = 0;
      } else {
        mFrameRateFrameCounter++;
      }
    }
  }

  /**
   * The interface for listening and handling touch events.
   */
  public interface OnTouchListener extends GestureDetector.OnDoubleTapListener,GestureDetector.OnGestureListener,
      ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    boolean onMultiPointerTap(MotionEvent motionEvent);
    boolean onDoubleTouchDrag(MotionEvent motionEvent);
    boolean onRotate(MotionEvent motionEvent, double rotationAngle);
    boolean onUp(MotionEvent motionEvent);
  }


}
