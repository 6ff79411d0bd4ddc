package com.esri.navigator.applink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.esri.navigator.applink.exception.DuplicateUriParamException;
import com.esri.navigator.applink.exception.EmptyUriParamException;
import com.esri.navigator.applink.exception.InsufficientStopsException;
import com.esri.navigator.applink.exception.UnbalancedStopsAndStopNamesException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Helper class for encoding route request information as a Navigator AppLink
 */
public class RouteRequestUriHelper {

  /**
   * Used as the scheme in toUri and matched as a plain prefix of the data string in isValidIntent.
   */
  private static final String SCHEME = "arcgis-navigator";

  private static final String START_PARAM = "start";
  private static final String START_NAME_PARAM = "startname";

  private static final String STOP_PARAM = "stop";
  private static final String STOP_NAME_PARAM = "stopname";

  private static final String OPTIMIZE_PARAM = "optimize";

  private static final String NAVIGATE_PARAM = "navigate";
  private static final String CALLBACK_URI_PARAM = "callback";
  private static final String CALLBACK_PROMPT_PARAM = "callbackprompt";
  private static final String TRAVEL_MODE_PARAM = "travelmode";

  private static final String CHARSET = "UTF-8";

  private RouteRequestUriHelper() {
  }

  /**
   * Determines if given intent is a valid intent which could be handled
   *
   * @param intent intent
   * @return true if given intent is valid
   */
  public static boolean isValidIntent(@NonNull Intent intent) {
    // Only the action and the scheme prefix are checked. The query is not inspected here.
    return Intent.ACTION_VIEW.equals(intent.getAction())
        && intent.getDataString() != null
        && intent.getDataString().startsWith(SCHEME);
  }

  /**
   * Builds a Uri representing the navigator AppLink that can be used to call
   * navigator for navigation
   *
   * @param routeRequest a requesting specifying the start, stops, and routing options
   * @return Uri representation
   * @throws InsufficientStopsException exception indicating that at least one stop must be
   *                                    specified
   */
  public static Uri toUri(@NonNull RouteRequest routeRequest) throws InsufficientStopsException {
    // The authority is empty, so all route data travels in the query string.
    Uri.Builder builder = new Uri.Builder()
        .scheme(SCHEME)
        .authority("");

    List<RouteStop> stops = routeRequest.getStops();
    // Checked before any parameter is added.
    if (stops.isEmpty()) {
      throw new InsufficientStopsException();
    }

    // Stops are written before the start, in list order. fromUri pairs stop names with stops by
    // position and accepts either no names or exactly one per stop.
    for (RouteStop stop : stops) {
      addRouteStopToUriBuilder(builder, stop, RouteStopType.Stop);
    }

    if (routeRequest.hasStart()) {
      addRouteStopToUriBuilder(builder, routeRequest.getStart(), RouteStopType.Start);
    }

    if (routeRequest.hasOptimize()) {
      // Boolean.toString writes "true" or "false", which fromUri reads back with
      // Boolean.parseBoolean.
      builder.appendQueryParameter(OPTIMIZE_PARAM,
          Boolean.toString(routeRequest.isOptimize()));
    }

    if (routeRequest.hasTravelMode()) {
      builder.appendQueryParameter(TRAVEL_MODE_PARAM,
          routeRequest.getTravelMode());
    }

    if (routeRequest.hasNavigate()) {
      builder.appendQueryParameter(NAVIGATE_PARAM,
          Boolean.toString(routeRequest.isNavigate()));
    }

    if (routeRequest.hasCallbackUrl()) {
      builder.appendQueryParameter(CALLBACK_URI_PARAM,
          routeRequest.getCallbackUrl());
    }

    if (routeRequest.hasCallbackPrompt()) {
      builder.appendQueryParameter(CALLBACK_PROMPT_PARAM,
          routeRequest.getCallbackPrompt());
    }
    return builder.build();
  }

  /**
   * Selects which pair of parameter names a stop is written under.
   */
  enum RouteStopType {
    Stop,
    Start,
  }

  /**
   * De-coder of a navigator request uri converting it into a routing request
   *
   * @param uri uri as navigator app link
   * @return a routing request, or null if the uri carries no query parameters
   * @throws InsufficientStopsException           exception indicating that at least one stop must be
   *                                              specified
   * @throws DuplicateUriParamException           exception indicating a parameter key was present more than
   *                                              once
   * @throws EmptyUriParamException               exception indicating a parameter value was missing
   * @throws UnbalancedStopsAndStopNamesException exception indicating the number of stop names did not match the
   *                                              number of stops
   */
  public static RouteRequest fromUri(@NonNull Uri uri)
      throws DuplicateUriParamException, EmptyUriParamException, InsufficientStopsException,
      UnbalancedStopsAndStopNamesException {

    Set<String> paramNames = uri.getQueryParameterNames();

    // a uri without any (named) query parameters is not treated as a routing request
    if (paramNames.isEmpty() || (paramNames.size() == 1 && TextUtils.isEmpty(paramNames.iterator().next()))) {
      return null;
    }

    RouteRequest routeRequest = new RouteRequest();

    List<String> stopNames = uri.getQueryParameters(STOP_NAME_PARAM);
    List<String> stops = uri.getQueryParameters(STOP_PARAM);
    // Stops are checked before any other parameter, so a missing stop is reported even when other
    // parameters are malformed.
    if (stops.isEmpty()) {
      throw new InsufficientStopsException();
    }

    // Names are optional, but when present there must be one per stop. For example, two stops with
    // one name throws.
    if (!stopNames.isEmpty() && stopNames.size() != stops.size()) {
      throw new UnbalancedStopsAndStopNamesException();
    }

    for (int i = 0; i < stops.size(); i++) {
      String stopString = stops.get(i);
      throwIfEmpty(uri, STOP_PARAM, stopString);
      RouteStop stop = createRouteStopFromStopValue(stopString);
      // This guard only matters when no names were given at all.
      if (i < stopNames.size()) {
        throwIfEmpty(uri, STOP_NAME_PARAM, stopNames.get(i));
        setStopNameToRouteStop(stop, stopNames.get(i));
      }
      routeRequest.addStop(stop);
    }

    // Repeats are rejected before any of these is read, because getQueryParameter would silently
    // return only the first value.
    throwIfDuplicates(uri, START_NAME_PARAM);
    throwIfDuplicates(uri, START_PARAM);
    throwIfDuplicates(uri, OPTIMIZE_PARAM);
    throwIfDuplicates(uri, NAVIGATE_PARAM);
    throwIfDuplicates(uri, CALLBACK_URI_PARAM);
    throwIfDuplicates(uri, CALLBACK_PROMPT_PARAM);
    throwIfDuplicates(uri, TRAVEL_MODE_PARAM);

    // A start name without a start is ignored.
    String startNameStr = uri.getQueryParameter(START_NAME_PARAM);
    String startStr = uri.getQueryParameter(START_PARAM);
    if (startStr != null) {
      throwIfEmpty(uri, START_PARAM, startStr);
      RouteStop start = createRouteStopFromStopValue(startStr);
      if (startNameStr != null) {
        throwIfEmpty(uri, START_NAME_PARAM, startNameStr);
        setStopNameToRouteStop(start, startNameStr);
      }
      routeRequest.setStart(start);
    }

    String optimize = uri.getQueryParameter(OPTIMIZE_PARAM);
    if (optimize != null) {
      throwIfEmpty(uri, OPTIMIZE_PARAM, optimize);
      // parseBoolean turns anything other than a case-insensitive "true" into false. For example,
      // "yes" or "1" sets false instead of failing.
      routeRequest.setOptimize(Boolean.parseBoolean(optimize));
    }

    String travelMode = uri.getQueryParameter(TRAVEL_MODE_PARAM);
    if (travelMode != null) {
      throwIfEmpty(uri, TRAVEL_MODE_PARAM, travelMode);
      routeRequest.setTravelMode(travelMode);
    }

    String navigate = uri.getQueryParameter(NAVIGATE_PARAM);
    if (navigate != null) {
      throwIfEmpty(uri, NAVIGATE_PARAM, navigate);
      routeRequest.setNavigate(Boolean.parseBoolean(navigate));
    }

    String callback = uri.getQueryParameter(CALLBACK_URI_PARAM);
    if (callback != null) {
      throwIfEmpty(uri, CALLBACK_URI_PARAM, callback);
      routeRequest.setCallbackUrl(callback);
    }

    String callbackPrompt = uri.getQueryParameter(CALLBACK_PROMPT_PARAM);
    if (callbackPrompt != null) {
      throwIfEmpty(uri, CALLBACK_PROMPT_PARAM, callbackPrompt);
      routeRequest.setCallbackPrompt(callbackPrompt);
    }

    return routeRequest;
  }

  private static void addRouteStopToUriBuilder(@NonNull Uri.Builder builder, @NonNull RouteStop routeStop,
      RouteStopType type) {
    // Coordinates take precedence over an address. Locale.US keeps '.' as the decimal point, and
    // %f gives six decimals: 34.056,-117.195 becomes "34.056000,-117.195000". An address is
    // URL-encoded here and encoded again by appendQueryParameter. This must stay paired with the
    // extra decode() in createRouteStopFromStopValue.
    String paramName = routeStop.hasLatitudeAndLongitude() ?
        String.format(Locale.US, "%f,%f", routeStop.getLatitude(), routeStop.getLongitude()) :
        routeStop.hasAddress() ?
            encode(routeStop.getAddress()) :
            null;
    // A stop with neither coordinates nor an address throws an unchecked exception, not
    // InsufficientStopsException.
    if (paramName == null) {
      throw new RuntimeException("Route stop must either have latitude/longitude or address");
    }

    String name;
    String value;

    if (type == RouteStopType.Start) {
      name = START_NAME_PARAM;
      value = START_PARAM;
    } else {
      name = STOP_NAME_PARAM;
      value = STOP_PARAM;
    }

    builder.appendQueryParameter(value, paramName);
    if (routeStop.hasName()) {
      builder.appendQueryParameter(name, routeStop.getName());
    }
  }

  private static RouteStop createRouteStopFromStopValue(String stopValue) {
    String value = decode(stopValue);
    // Text that parses as coordinates becomes a latitude/longitude stop. Anything else is kept as
    // an address. The name starts as null and is set afterwards.
    CoordinateParser coordinateParser = new CoordinateParser(value);
    return coordinateParser.isValid() ?
        new RouteStop(coordinateParser.getLatitude(), coordinateParser.getLongitude(), null) :
        new RouteStop(value, null);
  }

  private static void setStopNameToRouteStop(@NonNull RouteStop routeStop, String stopName) {
    if (stopName != null) {
      routeStop.setName(stopName);
    }
  }

  /**
   * URLEncoder turns spaces into '+', which URLDecoder in decode() turns back into spaces. Java
   * always supports UTF-8, so the Uri fallback is not reached in practice.
   */
  private static String encode(String url) {
    try {
      return URLEncoder.encode(url, CHARSET);
    } catch (UnsupportedEncodingException e) {
      // fall back to Uri encoding below
    }
    return Uri.encode(url);
  }

  private static String decode(String url) {
    try {
      return URLDecoder.decode(url, CHARSET);
    } catch (UnsupportedEncodingException e) {
      // fall back to Uri decoding below
    }
    return Uri.decode(url);
  }

  private static void throwIfEmpty(Uri uri, String paramName, String paramValue) throws EmptyUriParamException {
    // An empty value is treated as missing. For example, "stop=" yields "" and throws.
    if (TextUtils.isEmpty(paramValue)) {
      throw new EmptyUriParamException(uri, paramName);
    }
  }

  private static void throwIfDuplicates(Uri uri, String paramName) throws DuplicateUriParamException {
    // Counts every occurrence of the key, whether or not its value is empty.
    if (uri.getQueryParameters(paramName).size() > 1) {
      throw new DuplicateUriParamException(uri, paramName);
    }
  }
}
