package com.esri.navigator.applink;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.esri.navigator.applink.exception.InsufficientStopsException;

/**
 * Class used for constructing app links. Allows clients to specify stops and stop names along
 * with other options and generate either URL as a Uri or an Intent.
 */
public class NavigatorAppLinkBuilder {

  /**
   * Every setter writes into this one request. build() and buildUri() serialize it when they are
   * called, so results built earlier do not change when setters are called later.
   */
  private RouteRequest mRouteRequest = new RouteRequest();

  /**
   * Optional. Without a start, neither the intent nor the Uri carries a start value.
   */
  public NavigatorAppLinkBuilder setStart(@NonNull RouteStop start) {
    mRouteRequest.setStart(start);
    return this;
  }

  /**
   * Stops are appended in call order and keep that order in both outputs. At least one stop is
   * required by build() and buildUri().
   */
  public NavigatorAppLinkBuilder addStop(@NonNull RouteStop stop) {
    mRouteRequest.addStop(stop);
    return this;
  }

  /**
   * Whether navigation mode should be entered right after the app link is triggered
   *
   * @param isNavigate true if navigation mode should be entered
   * @return the builder with navigate option specified
   */
  public NavigatorAppLinkBuilder setAutoNavigate(boolean isNavigate) {
    mRouteRequest.setNavigate(isNavigate);
    return this;
  }

  /**
   * Prompt that a client invoked navigator for a callback (popup) after the user completes a
   * route request in Navigator.
   *
   * @param prompt prompt that displays for the return callback (such as: Return to Client)
   * @return the builder with callback prompt specified
   */
  public NavigatorAppLinkBuilder setReturnPrompt(String prompt) {
    // An empty prompt counts as unset and is left out of both outputs.
    mRouteRequest.setCallbackPrompt(prompt);
    return this;
  }

  /**
   * App link URL of a client invoking Navigator for a callback after the user completes a route
   * request in Navigator.
   *
   * @param callbackUrl URL to callback (such as: myapp://navigatorreturn)
   * @return the builder with callback URL specified
   */
  public NavigatorAppLinkBuilder setCallback(String callbackUrl) {
    // An empty URL counts as unset and is left out of both outputs.
    mRouteRequest.setCallbackUrl(callbackUrl);
    return this;
  }

  /**
   * Specifies the name of the travel mode for a specific route.
   *
   * @param travelMode travel mode name (such as: walking)
   * @return the builder with travel mode specified
   */
  public NavigatorAppLinkBuilder setTravelMode(String travelMode) {
    mRouteRequest.setTravelMode(travelMode);
    return this;
  }

  /**
   * Whether navigator should order the route stops to result in the lowest cost route
   *
   * @param isOptimize true if route stops should be reordered to create the lowest cost route
   * @return the builder with optimize option specified
   */
  public NavigatorAppLinkBuilder setOptimize(boolean isOptimize) {
    mRouteRequest.setOptimize(isOptimize);
    return this;
  }

  /**
   * A call to build() will attempt to produce a navigator intent that can be used to invoke
   * a routing request from navigator. If no stops were specified, an
   * InsufficientStopsException will be thrown
   *
   * @return a Navigator intent to be used to launch an intent
   * @throws InsufficientStopsException an exception indicating that the required number of stops
   *                                    wasn't met
   */
  public Intent build() throws InsufficientStopsException {
    // Throws if no stop was added. A start alone is not enough.
    return new NavigatorIntent(mRouteRequest);
  }

  /**
   * A call to buildUri() will attempt to produce a Uri that can be used to invoke a routing
   * request from navigator. If no stops were specified, an InsufficientStopsException will be
   * thrown
   *
   * @return a Navigator URI to be used to launch an intent
   * @throws InsufficientStopsException an exception indicating that the required number of stops
   *                                    wasn't met
   */
  public Uri buildUri() throws InsufficientStopsException {
    // A stop that has neither coordinates nor an address makes this throw an unchecked
    // RuntimeException.
    return RouteRequestUriHelper.toUri(mRouteRequest);
  }
}
