// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreDevice;
import com.esri.arcgisruntime.internal.jni.CoreMapView;
import com.esri.arcgisruntime.internal.mapping.view.MapViewImpl;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** A view showing geographic content; it draws nothing, but keeps its viewpoint and overlays. */
public abstract class GeoView extends FrameLayout {

  /** Where frames would be rendered; nothing is drawn, so events run at once. */
  protected static final class RenderSurface {
    public void requestRender() {
    }

    public void queueEvent(Runnable event) {
      event.run();
    }

    public void setZOrderMediaOverlay(boolean onTop) {
    }
  }

  protected RenderSurface mSurface;
  protected CoreDevice mCoreDevice;
  protected MapViewImpl mGeoViewImpl;
  private TextView mAttributionText;

  protected GeoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  protected abstract void onDrawFrame(GL10 gl);

  protected abstract void onSurfaceCreated();

  protected abstract CoreMapView createCoreView(Context context);

  public abstract SpatialReference getSpatialReference();

  void setupSurface() {
    mSurface = new RenderSurface();
    mCoreDevice = new CoreDevice();
    onSurfaceCreated();
  }

  void setupChildViews(Context context) {
    LinearLayout banner = new LinearLayout(context);
    banner.setId(R.id.mapview_esribanner_layout);
    mAttributionText = new TextView(context);
    mAttributionText.setId(R.id.mapview_esribanner_attribution_text);
    banner.addView(mAttributionText);
    addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
  }

  void addAttributionViewLayoutChangeListener(View.OnLayoutChangeListener listener) {
    mAttributionText.addOnLayoutChangeListener(listener);
  }

  public boolean isAttributionTextVisible() {
    return mAttributionText != null && mAttributionText.getVisibility() == View.VISIBLE;
  }

  public void setAttributionTextVisible(boolean visible) {
    mAttributionText.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (mGeoViewImpl != null) {
      mGeoViewImpl.setViewBounds(new double[] { 0, 0, w, h });
    }
  }

  public Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
    return mGeoViewImpl.getCurrentViewpoint(type);
  }

  public void setViewpoint(Viewpoint viewpoint) {
    mGeoViewImpl.setViewpoint(viewpoint);
  }

  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint) {
    return setViewpointAsync(viewpoint, 0f);
  }

  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds) {
    return mGeoViewImpl.setViewpointAsync(viewpoint, durationSeconds, null);
  }

  public void addViewpointChangedListener(ViewpointChangedListener listener) {
    mGeoViewImpl.addViewpointChangedListener(listener);
  }

  public boolean removeViewpointChangedListener(ViewpointChangedListener listener) {
    return mGeoViewImpl.removeViewpointChangedListener(listener);
  }

  public void addDrawStatusChangedListener(DrawStatusChangedListener listener) {
    mGeoViewImpl.addDrawStatusChangedListener(listener);
  }

  public boolean removeDrawStatusChangedListener(DrawStatusChangedListener listener) {
    return mGeoViewImpl.removeDrawStatusChangedListener(listener);
  }

  public ListenableList<GraphicsOverlay> getGraphicsOverlays() {
    return mGeoViewImpl.getGraphicsOverlays();
  }

  public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay overlay,
      android.graphics.Point screenPoint, double tolerance, boolean popupsOnly, int maximumResults) {
    // popupsOnly is ignored here, while the runtime returns only popups when it is true. The
    // identify also runs at once, so the future is already done when it is returned, unlike the
    // runtime, which identifies in the background.
    return ListenableTask.done(mGeoViewImpl.identify(overlay, screenPoint, tolerance, maximumResults));
  }

  public ListenableFuture<List<IdentifyGraphicsOverlayResult>> identifyGraphicsOverlaysAsync(
      android.graphics.Point screenPoint, double tolerance, boolean popupsOnly, int maximumResults) {
    List<IdentifyGraphicsOverlayResult> results = new java.util.ArrayList<>();
    for (GraphicsOverlay overlay : getGraphicsOverlays()) {
      results.add(mGeoViewImpl.identify(overlay, screenPoint, tolerance, maximumResults));
    }
    return ListenableTask.done(results);
  }

  public ListenableFuture<IdentifyLayerResult> identifyLayerAsync(Layer layer, android.graphics.Point screenPoint,
      double tolerance, boolean popupsOnly, int maximumResults) {
    return mGeoViewImpl.identifyLayer(layer, screenPoint, tolerance, popupsOnly, maximumResults);
  }

  public ListenableFuture<Bitmap> exportImageAsync() {
    // Only what the Android views draw, such as the attribution banner, ends up in the bitmap,
    // since this stub renders no map; the runtime's export holds the rendered map.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
    draw(new Canvas(bitmap));
    return ListenableTask.done(bitmap);
  }

  public void pause() {
    mGeoViewImpl.setPaused(true);
  }

  public void resume() {
    mGeoViewImpl.setPaused(false);
  }

  public void dispose() {
    mGeoViewImpl.releaseResources();
  }
}
