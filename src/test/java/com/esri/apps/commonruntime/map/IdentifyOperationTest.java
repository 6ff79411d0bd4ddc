/*
 * Checks hit testing on a real MapView from a screen point. The first test uses a graphic in an
 * overlay on a local map. The second uses a feature in a web map served by a stub portal, whose
 * popup is built and read. Both lay the view out at 800 × 600 so map and screen coordinates can be
 * converted. The identify helper runs the operation, pumps the main looper until the callback
 * fires, and returns the results.
 */
package com.esri.apps.commonruntime.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.google.common.util.concurrent.FutureCallback;
import com.esri.apps.commonruntime.feature.FeatureExtensionsKt;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.popup.PopupManager;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.util.Collections;
import stubs.portal.PortalServer;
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
  public void tapOnAGraphicIdentifiesItAndATapElsewhereNothing() throws Exception {
    MapView mapView = new MapView(RuntimeEnvironment.getApplication());
    mapView.setMap(new ArcGISMap(SpatialReferences.getWebMercator()));
    // Without measure and layout the view has no size, and locationToScreen would have no screen
    // to map onto.
    mapView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
    mapView.layout(0, 0, 800, 600);
    mapView.setViewpoint(new Viewpoint(34.05, -117.19, 10000));
    // The map is in web mercator, so the pin is projected into it before being added and converted
    // to a screen point.
    Point pinPoint = (Point) GeometryEngine.project(new Point(-117.19, 34.05, SpatialReferences.getWgs84()),
        SpatialReferences.getWebMercator());
    Graphic pin = new Graphic(pinPoint);
    GraphicsOverlay overlay = new GraphicsOverlay();
    overlay.getGraphics().add(pin);
    mapView.getGraphicsOverlays().add(overlay);
    // Tapping exactly where the pin is drawn makes the hit independent of the viewpoint's
    // rounding.
    android.graphics.Point tap = mapView.locationToScreen(pinPoint);

    IdentifyOperation.TouchResults hit = identify(mapView, tap);
    // The first overlay result must hold exactly this pin and nothing else.
    assertEquals(Collections.singletonList(pin), hit.overlayGraphics.get(0).graphics);

    // 200 pixels to the right of the pin is expected to hit nothing at all.
    assertTrue(identify(mapView, new android.graphics.Point(tap.x + 200, tap.y)).isEmpty());
  }

  @Test
  public void tapOnAParkOfAPortalWebMapFindsItWithItsPopup() throws Exception {
    PortalServer server = PortalServer.start(0);
    try {
      ArcGISMap map = new ArcGISMap(new PortalItem(new Portal(server.url()), "a1000000000000000000000000000001"));
      MapView mapView = new MapView(RuntimeEnvironment.getApplication());
      mapView.setMap(map);
      // Polls for up to 100 × 50 ms = 5 s, pumping the main looper so load callbacks can run. It
      // does not assert that the map loaded.
      for (int i = 0; i < 100 && map.getLoadStatus() != LoadStatus.LOADED; i++) {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
      }
      mapView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
      mapView.layout(0, 0, 800, 600);
      // Inside the Rose Garden park polygon.
      mapView.setViewpoint(new Viewpoint(45.519, -122.705, 20000));
      android.graphics.Point tap = mapView.locationToScreen(new Point(-122.705, 45.519, SpatialReferences.getWgs84()));

      IdentifyOperation.LayerElements parks = null;
      // Keeps the last layer named Parks, and layers of any other name are ignored.
      for (IdentifyOperation.LayerElements l : identify(mapView, tap).layerElements) {
        if ("Parks".equals(l.layer.getName())) parks = l;
      }
      assertEquals(1, parks.elements.size());
      // Builds a popup from the identified feature to check that its definition came with the web
      // map.
      PopupManager popup = new PopupManager(RuntimeEnvironment.getApplication(), FeatureExtensionsKt.createPopup((Feature) parks.elements.get(0)));
      assertEquals("Rose Garden", popup.getTitle());
      // Index 1 is the second displayed field, and its value is checked as formatted text, not as
      // a raw number.
      assertEquals("Acres", popup.getFieldLabel(popup.getDisplayedFields().get(1)));
      assertEquals("4.5", popup.getFormattedValue(popup.getDisplayedFields().get(1)));
      assertTrue(popup.isShowAttachments());
    } finally {
      // Stops the stub server even when an assertion fails, so its port and thread do not outlive
      // the test.
      server.stop();
    }
  }

  private static IdentifyOperation.TouchResults identify(MapView mapView, android.graphics.Point tap) throws InterruptedException {
    // An AtomicReference carries the result from whichever thread delivers the callback to the
    // polling loop.
    AtomicReference<IdentifyOperation.TouchResults> results = new AtomicReference<>();
    new IdentifyOperation(mapView).identify(tap, 10, -1, new FutureCallback<IdentifyOperation.TouchResults>() {
      @Override public void onSuccess(IdentifyOperation.TouchResults r) { results.set(r); }
      // A failure is turned into an AssertionError inside the callback, not passed back as the
      // result.
      @Override public void onFailure(Throwable t) { throw new AssertionError(t); }
    });
    // Pumps the main looper first and sleeps only if no result came yet, for at most about 5 s. A
    // null result means the callback never arrived in time.
    for (int i = 0; i < 100 && results.get() == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (results.get() == null) Thread.sleep(50);
    }
    return results.get();
  }
}
