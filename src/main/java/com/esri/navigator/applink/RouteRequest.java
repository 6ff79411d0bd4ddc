/*
 * Holds one routing request: an optional start, an ordered list of stops, and optional navigate,
 * optimize, travel mode and callback settings. Boolean wrappers and nullable strings let each
 * option be unset, and the has methods report which ones are set so that NavigatorIntent and
 * RouteRequestUriHelper emit only those. The callback URL and prompt live in a nested Callback
 * created by whichever setter runs first. Gson maps the fields by name to and from JSON, and
 * equals and hashCode cover every field.
 */
package com.esri.navigator.applink;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Basic class containing routing request information representing what to be communicated between
 * client app with end-point and navigator
 */
public class RouteRequest {

  /**
   * Every new request carries this version; it is serialized with the rest and compared in equals.
   */
  private static final String VERSION = "1.0";

  private String version = VERSION;
  private RouteStop start;

  /**
   * Starts empty rather than null so addStop works on a fresh request.
   */
  private List<RouteStop> stops = new ArrayList<>();

  /**
   * null means unset; isNavigate reads null as false, and hasNavigate tells the two apart.
   */
  private Boolean navigate;

  /**
   * Stays null until setCallbackUrl or setCallbackPrompt runs; Gson writes it as a nested object
   * with url and prompt.
   */
  private Callback callback;

  private String travelmode;

  private Boolean optimize;

  /**
   * Constructs routing information encoded in the JSON string to a RouteRequest object
   *
   * @param json a JSON representation of the RouteRequest object
   * @return the decoded RouteRequest object
   */
  public static RouteRequest fromJson(String json) {
    // Gson builds the object through the default constructor, so a field absent from the JSON
    // keeps its initializer value, such as version 1.0 and an empty stop list.
    return getGson().fromJson(json, RouteRequest.class);
  }

  private static Gson getGson() {
    return new Gson();
  }

  /**
   * Constructs a JSON representation of the routing information
   *
   * @return a JSON representation of the object
   */
  public String toJson() {
    return getGson().toJson(this);
  }

  public String getVersion() {
    return version;
  }

  public boolean hasStart() {
    return getStart() != null;
  }

  public RouteStop getStart() {
    return start;
  }

  public void setStart(RouteStop start) {
    this.start = start;
  }

  public List<RouteStop> getStops() {
    return stops;
  }

  public void setStops(List<RouteStop> stops) {
    this.stops = stops;
  }

  public void addStop(RouteStop routeStop) {
    stops.add(routeStop);
  }

  public boolean hasNavigate() {
    return navigate != null;
  }

  public boolean isNavigate() {
    return navigate != null && navigate;
  }

  public void setNavigate(boolean navigate) {
    this.navigate = navigate;
  }

  public boolean hasCallbackPrompt() {
    // An empty prompt counts as absent, so it is not sent.
    return !TextUtils.isEmpty(getCallbackPrompt());
  }

  public String getCallbackPrompt() {
    return callback != null ? callback.getPrompt() : null;
  }

  public void setCallbackPrompt(String prompt) {
    // Created lazily; setting the prompt keeps any URL already stored, and setCallbackUrl likewise
    // keeps the prompt.
    if (callback == null) {
      callback = new Callback();
    }
    callback.setPrompt(prompt);
  }

  public boolean hasCallbackUrl() {
    return !TextUtils.isEmpty(getCallbackUrl());
  }

  public String getCallbackUrl() {
    return callback != null ? callback.getUrl() : null;
  }

  public void setCallbackUrl(String url) {
    if (callback == null) {
      callback = new Callback();
    }
    callback.setUrl(url);
  }

  public boolean hasTravelMode() {
    return !TextUtils.isEmpty(travelmode);
  }

  public String getTravelMode() {
    return travelmode;
  }

  public void setTravelMode(String travelMode) {
    this.travelmode = travelMode;
  }

  public boolean hasOptimize() {
    return optimize != null;
  }

  public boolean isOptimize() {
    return optimize != null && optimize;
  }

  public void setOptimize(boolean optimize) {
    this.optimize = optimize;
  }

  @Override
  public boolean equals(Object o) {
    boolean result;

    if (o == null || !(o instanceof RouteRequest)) {
      result = false;
    } else {
      RouteRequest routeRequest = (RouteRequest) o;
      boolean versionresult = TextUtils.equals(version, routeRequest.version);
      boolean startResult = equals(start, routeRequest.start);
      // Lists compare element by element, so the same stops in another order are not equal.
      boolean stopsResult = equals(stops, routeRequest.stops);
      boolean navigateResult = equals(navigate, routeRequest.navigate);
      boolean callbackResult = equals(callback, routeRequest.callback);
      boolean travelModeResult = equals(travelmode, routeRequest.travelmode);
      boolean optimizeResult = equals(optimize, routeRequest.optimize);
      result = versionresult && startResult && stopsResult && navigateResult
          && callbackResult && travelModeResult && optimizeResult;
    }
    return result;
  }

  /**
   * Null-safe comparison: two nulls are equal, and one null against a value is not.
   */
  private boolean equals(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  @Override
  public int hashCode() {
    // Callback defines no hashCode, so its URL and prompt values are hashed instead, which keeps
    // equal requests on equal hashes.
    return Arrays.hashCode(new Object[] {version, start, stops, navigate, getCallbackUrl(),
        getCallbackPrompt(), travelmode, optimize});
  }


  class Callback {
    private String url;

    private String prompt;

    private Callback() {
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public String getPrompt() {
      return prompt;
    }

    public void setPrompt(String prompt) {
      this.prompt = prompt;
    }

    @Override
    public boolean equals(Object o) {
      boolean result;

      if (o == null || !(o instanceof RouteRequest.Callback)) {
        result = false;
      } else {
        RouteRequest.Callback callback = (RouteRequest.Callback) o;
        // TextUtils.equals treats two nulls as equal.
        boolean urlresult = TextUtils.equals(url, callback.url);
        boolean promptresult = TextUtils.equals(prompt, callback.prompt);
        result = urlresult && promptresult;
      }
      return result;
    }
  }
}
