/*
 * Tests NavigatorAppLinkBuilder against the parsing side. A URI built from a start, one stop, a
 * travel mode, a callback and a return prompt is read back by RouteRequestReceiver from a view
 * intent. A request with no stop is refused when the URI is built.
 */
package com.esri.navigator.applink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.esri.navigator.applink.exception.InsufficientStopsException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigatorAppLinkTest {

  @Test
  public void builtUriParsesBackToTheSameRequest() throws Exception {
    // One stop is given by coordinates and one by address, each with a name, so both kinds must
    // survive the round trip.
    RouteStop start = new RouteStop(34.05, -117.19, "Office");
    RouteStop stop = new RouteStop("380 New York St, Redlands", "Campus");
    Uri uri = new NavigatorAppLinkBuilder()
        .setStart(start)
        .addStop(stop)
        .setTravelMode("Walking Time")
        .setCallback("myapp://navigatorreturn")
        .setReturnPrompt("Return to Explorer")
        .buildUri();

    RouteRequest parsed = new RouteRequestReceiver()
        .getRouteRequestFromIntent(new Intent(Intent.ACTION_VIEW, uri));

    // The receiver's result must equal what RouteRequestUriHelper parses from the same URI.
    assertEquals(RouteRequestUriHelper.fromUri(uri), parsed);
    assertEquals(start, parsed.getStart());
    assertEquals(1, parsed.getStops().size());
    assertEquals(stop, parsed.getStops().get(0));
    assertEquals("Walking Time", parsed.getTravelMode());
    assertEquals("myapp://navigatorreturn", parsed.getCallbackUrl());
    assertEquals("Return to Explorer", parsed.getCallbackPrompt());
  }

  @Test
  public void requestWithoutStopIsRefused() {
    try {
      new NavigatorAppLinkBuilder().setStart(new RouteStop(34.05, -117.19, "Office")).buildUri();
      // Reached only if buildUri returns instead of throwing.
      fail();
    } catch (InsufficientStopsException expected) {
      assertEquals("A route request needs at least one stop", expected.getMessage());
    }
  }
}
