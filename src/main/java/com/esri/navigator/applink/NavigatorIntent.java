/*
 * Carries a RouteRequest between apps as an Intent whose action is INTENT_ACTION and whose extras
 * hold one entry per request field. The sending side builds it from a RouteRequest and writes only
 * the fields that are set, with the start and each stop serialized to JSON strings. The receiving
 * side calls isValidIntent and then getRouteRequestFromIntent to rebuild a RouteRequest from those
 * extras. Both directions require at least one stop and throw InsufficientStopsException
 * otherwise. The two halves share only the key constants, so a key renamed on one side breaks the
 * round trip.
 */
package com.esri.navigator.applink;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.esri.navigator.applink.exception.InsufficientStopsException;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigator Intent used to initiate a request for routing. Alternative to decoding Uri of Navigator
 * AppLink.
 */
public class NavigatorIntent extends Intent {

  /**
   * Matched by isValidIntent, and used by isNavigatorInstalled to find an activity that handles
   * route requests.
   */
  public static final String INTENT_ACTION        = "com.esri.navigator.ACTION_ROUTE_TO";
  /**
   * Extra keys shared by the writing methods and the reading methods below; each pair must use the
   * same key for a field to survive the round trip.
   */
  public static final String INTENT_KEY_START     = "start";
  public static final String INTENT_KEY_STOPS     = "stops";
  public static final String INTENT_KEY_NAVIGATE  = "navigate";
  public static final String INTENT_KEY_CALLBACK  = "callback";
  public static final String INTENT_KEY_PROMPT    = "prompt";
  public static final String INTENT_KEY_TRAVEL_MODE = "travelmode";
  public static final String INTENT_KEY_OPTIMIZE    = "optimize";

  /**
   * Rebuilds parceled intents as NavigatorIntent so the subclass type is kept; arrays are typed as
   * plain Intent.
   */
  public static final Parcelable.Creator<Intent> CREATOR = new Parcelable.Creator<Intent>() {
    public Intent createFromParcel(Parcel source) {
      return new NavigatorIntent(source);
    }

    public Intent[] newArray(int size) {
      return new Intent[size];
    }
  };


  /**
   * Determines whether Navigator is installed on the device
   *
   * @param context host app context
   * @return true if Navigator is installed on the device
   */
  public static boolean isNavigatorInstalled(Context context) {
    Intent intent = new NavigatorIntent();
    // True when at least one activity resolves INTENT_ACTION; flags 0 adds no match filtering.
    return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
  }

  /**
   * Creates a NavigatorIntent specifying the route request to use
   *
   * @param routeRequest request specifying the address and coordinates of the start, stops, and
   *                     routing options
   * @throws InsufficientStopsException if not enough stops are specified in the NavigatorIntent
   */
  public NavigatorIntent(RouteRequest routeRequest) throws InsufficientStopsException {
    // Sets the action first so the finished intent passes isValidIntent; the extras are then
    // added, and a request without stops throws here.
    this();
    addRouteRequestToIntent(routeRequest, this);
  }

  /**
   * Creates a NavigatorIntent from parcel
   *
   * @param in parcel
   */
  protected NavigatorIntent(Parcel in) {
    readFromParcel(in);
  }

  /**
   * Creates a an empty NavigatorIntent
   */
  private NavigatorIntent() {
    super(INTENT_ACTION);
  }


  /**
   * Call this method on a receiving app to get a RouteRequest from the Intent
   *
   * @throws InsufficientStopsException if not enough stops are specified in the intent
   */
  public static RouteRequest getRouteRequestFromIntent(@NonNull Intent intent) throws InsufficientStopsException {
    // Fields are filled in order, and the stops step throws when the stops extra is missing or
    // empty. A request with only a start is therefore rejected after its start was already parsed.
    RouteRequest routeRequest = new RouteRequest();

    setStartToRouteRequest(intent, routeRequest);
    setStopsToRouteRequest(intent, routeRequest);
    setNavigatetoRouteRequest(intent, routeRequest);
    setCallbacktoRouteRequest(intent, routeRequest);
    setPromptToRouteRequest(intent, routeRequest);
    setTravelModetoRouteRequest(intent, routeRequest);
    setOptimizeToRouteRequest(intent, routeRequest);

    return routeRequest;
  }

  /**
   * Call this method on receiving side to check if incoming intent represents a valid routing request.
   */
  public static boolean isValidIntent(@NonNull Intent intent) {
    // Checks only the action, so a valid intent may still make getRouteRequestFromIntent throw for
    // missing stops.
    return INTENT_ACTION.equals(intent.getAction());
  }


  private void addRouteRequestToIntent(@NonNull RouteRequest routeRequest, @NonNull Intent intent)
      throws InsufficientStopsException {
    setStartToIntent(routeRequest, intent);
    setStopsToIntent(routeRequest, intent);
    setNavigateToIntent(routeRequest, intent);
    setCallbackToIntent(routeRequest, intent);
    setPromptToIntent(routeRequest, intent);
    setTravelModeToIntent(routeRequest, intent);
    setOptimizeToIntent(routeRequest, intent);
  }

  private void setStartToIntent(RouteRequest routeRequest, Intent intent) {
    if (routeRequest.hasStart()) {
      // The start travels as one JSON string and is parsed back with RouteStop.fromJson.
      String routeStop = routeRequest.getStart().toJson();
      intent.putExtra(INTENT_KEY_START, routeStop);
    }
  }

  private void setStopsToIntent(RouteRequest routeRequest, Intent intent)
      throws InsufficientStopsException {
    List<RouteStop> stops = routeRequest.getStops();
    // Rejects a request with no stops, e.g. a builder that was given only setStart.
    if (stops == null || stops.size() == 0) {
      throw new InsufficientStopsException();
    }

    // Keeps stop order: stop N in the request becomes element N of the string list that
    // setStopsToRouteRequest reads.
    ArrayList<String> stopStops = new ArrayList<>(stops.size());
    for (RouteStop routeStop : stops) {
      stopStops.add(routeStop.toJson());
    }
    intent.putExtra(INTENT_KEY_STOPS, stopStops);
  }

  private void setNavigateToIntent(RouteRequest routeRequest, Intent intent) {
    // Written only when set, so the receiver's hasExtra check keeps unset distinct from false.
    if (routeRequest.hasNavigate()) {
      intent.putExtra(INTENT_KEY_NAVIGATE, routeRequest.isNavigate());
    }
  }

  private void setCallbackToIntent(RouteRequest routeRequest, Intent intent) {
    // hasCallbackUrl is false for an empty string, so an empty URL is never written.
    if (routeRequest.hasCallbackUrl()) {
      intent.putExtra(INTENT_KEY_CALLBACK, routeRequest.getCallbackUrl());
    }
  }

  private void setPromptToIntent(RouteRequest routeRequest, Intent intent) {
    if (routeRequest.hasCallbackPrompt()) {
      intent.putExtra(INTENT_KEY_PROMPT, routeRequest.getCallbackPrompt());
    }
  }

  private void setTravelModeToIntent(RouteRequest routeRequest, Intent intent) {
    if (routeRequest.hasTravelMode()) {
      intent.putExtra(INTENT_KEY_TRAVEL_MODE, routeRequest.getTravelMode());
    }
  }

  private void setOptimizeToIntent(RouteRequest routeRequest, Intent intent) {
    if (routeRequest.hasOptimize()) {
      intent.putExtra(INTENT_KEY_OPTIMIZE, routeRequest.isOptimize());
    }
  }


  private static void setStartToRouteRequest(Intent intent, RouteRequest routeRequest) {
    if (intent.hasExtra(INTENT_KEY_START)) {
      String rtrStartText = intent.getStringExtra(INTENT_KEY_START);
      // An empty or null start string leaves the start unset instead of being parsed.
      if (!TextUtils.isEmpty(rtrStartText)) {
        routeRequest.setStart(RouteStop.fromJson(rtrStartText));
      }
    }
  }

  private static void setStopsToRouteRequest(Intent intent, RouteRequest routeRequest)
      throws InsufficientStopsException {
    if (intent.hasExtra(INTENT_KEY_STOPS)) {
      ArrayList<String> stopsText = intent.getStringArrayListExtra(INTENT_KEY_STOPS);
      // An empty list and a missing key both throw, matching the sending side's check.
      if (stopsText.size() > 0) {
        for (String stopText : stopsText) {
          routeRequest.addStop(RouteStop.fromJson(stopText));
        }
      } else {
        throw new InsufficientStopsException();
      }
    } else {
      // stops are required
      throw new InsufficientStopsException();
    }
  }

  private static void setNavigatetoRouteRequest(Intent intent, RouteRequest routeRequest) {
    if (intent.hasExtra(INTENT_KEY_NAVIGATE)) {
      // The false default applies only if the extra holds a non-boolean value; hasExtra already
      // guards the unset case.
      routeRequest.setNavigate(intent.getBooleanExtra(INTENT_KEY_NAVIGATE, false));
    }
  }

  private static void setCallbacktoRouteRequest(Intent intent, RouteRequest routeRequest) {
    if (intent.hasExtra(INTENT_KEY_CALLBACK)) {
      // Unlike the sending side, an empty string is copied as is; RouteRequest.hasCallbackUrl then
      // reports it as absent.
      routeRequest.setCallbackUrl(intent.getStringExtra(INTENT_KEY_CALLBACK));
    }
  }

  private static void setPromptToRouteRequest(Intent intent, RouteRequest routeRequest) {
    if (intent.hasExtra(INTENT_KEY_PROMPT)) {
      routeRequest.setCallbackPrompt(intent.getStringExtra(INTENT_KEY_PROMPT));
    }
  }

  private static void setTravelModetoRouteRequest(Intent intent, RouteRequest routeRequest) {
    if (intent.hasExtra(INTENT_KEY_TRAVEL_MODE)) {
      routeRequest.setTravelMode(intent.getStringExtra(INTENT_KEY_TRAVEL_MODE));
    }
  }

  private static void setOptimizeToRouteRequest(Intent intent, RouteRequest routeRequest) {
    if (intent.hasExtra(INTENT_KEY_OPTIMIZE)) {
      routeRequest.setOptimize(intent.getBooleanExtra(INTENT_KEY_OPTIMIZE, false));
    }
  }

}
