package com.esri.apps.commonruntime.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.google.common.util.concurrent.FutureCallback;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentifyOperationTest {

  @Test
  public void tapOnAGraphicIdentifiesItAndATapElsewhereNothing() {
    MapView mapView = new MapView(RuntimeEnvironment.getApplication());
    mapView.setMap(new ArcGISMap(SpatialReferences.getWebMercator()));
    mapView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
    mapView.layout(0, 0, 800, 600);
    mapView.setViewpoint(new Viewpoint(34.05, -117.19, 10000));
    Point pinPoint = (Point) GeometryEngine.project(new Point(-117.19, 34.05, SpatialReferences.getWgs84()),
        SpatialReferences.getWebMercator());
    Graphic pin = new Graphic(pinPoint);
    GraphicsOverlay overlay = new GraphicsOverlay();
    overlay.getGraphics().add(pin);
    mapView.getGraphicsOverlays().add(overlay);
    android.graphics.Point tap = mapView.locationToScreen(pinPoint);

    IdentifyOperation.TouchResults hit = identify(mapView, tap);
    assertEquals(Collections.singletonList(pin), hit.overlayGraphics.get(0).graphics);

    assertTrue(identify(mapView, new android.graphics.Point(tap.x + 200, tap.y)).isEmpty());
  }

  private static IdentifyOperation.TouchResults identify(MapView mapView, android.graphics.Point tap) {
    AtomicReference<IdentifyOperation.TouchResults> results = new AtomicReference<>();
    new IdentifyOperation(mapView).identify(tap, 10, -1, new FutureCallback<IdentifyOperation.TouchResults>() {
      @Override public void onSuccess(IdentifyOperation.TouchResults r) { results.set(r); }
      @Override public void onFailure(Throwable t) { throw new AssertionError(t); }
    });
    shadowOf(Looper.getMainLooper()).idle();
    return results.get();
  }
}
