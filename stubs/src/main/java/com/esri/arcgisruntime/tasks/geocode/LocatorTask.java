// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.io.Rest;
import com.esri.arcgisruntime.loadable.LoadableBase;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** A geocode service at a URL (its REST reverseGeocode operation), or a local locator file that finds no addresses. */
public class LocatorTask extends LoadableBase {
  private final String mUri;

  public LocatorTask(String uri) {
    mUri = uri;
  }

  public String getUri() { return mUri; }

  private boolean isOnline() { return mUri.startsWith("http"); }

  @Override
  protected void onLoad() throws Exception {
    if (isOnline()) Rest.getJson(mUri, Rest.params("f", "json"), null);
    else if (!new File(mUri).exists()) throw new FileNotFoundException(mUri);
  }

  /** Completions of the text, the nearest to searchLocation first (if given). */
  public ListenableFuture<List<SuggestResult>> suggestAsync(String searchText, Point searchLocation) {
    return ListenableTask.run(() -> {
      List<SuggestResult> results = new ArrayList<>();
      if (!isOnline()) return results;
      JSONObject o = Rest.getJson(mUri + "/suggest", Rest.params("text", searchText,
          "location", searchLocation != null ? searchLocation.toJson() : null, "f", "json"), null);
      org.json.JSONArray suggestions = o.optJSONArray("suggestions");
      for (int i = 0; suggestions != null && i < suggestions.length(); i++) {
        JSONObject s = suggestions.optJSONObject(i);
        results.add(new SuggestResult(s.optString("text"), s.optBoolean("isCollection"), s.optString("magicKey", null)));
      }
      return results;
    });
  }

  /** The places matching the text, in outSr (the service's if null). */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(String searchText, Point searchLocation, SpatialReference outSr) {
    return findCandidates(searchText, null, searchLocation, outSr);
  }

  /** The places a suggestion stands for. */
  public ListenableFuture<List<GeocodeResult>> geocodeAsync(SuggestResult suggestion, Point searchLocation, SpatialReference outSr) {
    return findCandidates(suggestion.getLabel(), suggestion.getMagicKey(), searchLocation, outSr);
  }

  private ListenableFuture<List<GeocodeResult>> findCandidates(String text, String magicKey, Point searchLocation, SpatialReference outSr) {
    return ListenableTask.run(() -> {
      List<GeocodeResult> results = new ArrayList<>();
      if (!isOnline()) return results;
      JSONObject o = Rest.getJson(mUri + "/findAddressCandidates", Rest.params("SingleLine", text, "magicKey", magicKey,
          "location", searchLocation != null ? searchLocation.toJson() : null,
          "outSR", outSr != null ? String.valueOf(outSr.getWkid()) : null, "outFields", "*", "f", "json"), null);
      SpatialReference sr = outSr;
      JSONObject srJson = o.optJSONObject("spatialReference");
      if (srJson != null) sr = SpatialReference.create(srJson.optInt("wkid"));
      org.json.JSONArray candidates = o.optJSONArray("candidates");
      for (int i = 0; candidates != null && i < candidates.length(); i++) {
        JSONObject c = candidates.optJSONObject(i);
        JSONObject loc = c.optJSONObject("location");
        if (loc == null) continue;
        Point p = (Point) Geometry.fromJson(loc.toString(), sr);
        JSONObject ext = c.optJSONObject("extent");
        Envelope extent = ext != null ? (Envelope) Geometry.fromJson(ext.toString(), sr) : null;
        Map<String, Object> attributes = new HashMap<>();
        JSONObject a = c.optJSONObject("attributes");
        for (Iterator<String> it = a != null ? a.keys() : java.util.Collections.<String>emptyIterator(); it.hasNext(); ) {
          String k = it.next();
          attributes.put(k, a.isNull(k) ? null : a.opt(k));
        }
        results.add(new GeocodeResult(c.optString("address"), p, searchLocation, extent, attributes, c.optDouble("score", 0)));
      }
      return results;
    });
  }

  public ListenableFuture<List<GeocodeResult>> reverseGeocodeAsync(Point location) {
    return reverseGeocodeAsync(location, new ReverseGeocodeParameters());
  }

  public ListenableFuture<List<GeocodeResult>> reverseGeocodeAsync(Point location, ReverseGeocodeParameters parameters) {
    return ListenableTask.run(() -> {
      List<GeocodeResult> results = new ArrayList<>();
      if (!isOnline()) return results;
      SpatialReference outSr = parameters.getOutputSpatialReference() != null ? parameters.getOutputSpatialReference()
          : location.getSpatialReference();
      // Of the parameters, only the maximum distance and the output spatial reference are sent in
      // this stub, while the runtime also applies others, such as the maximum number of results
      // and the result attribute names.
      JSONObject o = Rest.getJson(mUri + "/reverseGeocode", Rest.params("location", location.toJson(),
          "distance", String.valueOf(parameters.getMaxDistance()),
          "outSR", outSr != null ? String.valueOf(outSr.getWkid()) : null, "f", "json"), null);
      JSONObject address = o.optJSONObject("address");
      if (address == null) return results;
      Map<String, Object> attributes = new HashMap<>();
      for (Iterator<String> it = address.keys(); it.hasNext(); ) {
        String k = it.next();
        attributes.put(k, address.isNull(k) ? null : address.opt(k));
      }
      JSONObject loc = o.optJSONObject("location");
      Point p = loc != null ? (Point) Geometry.fromJson(loc.toString(), outSr) : location;
      if (outSr != null && p.getSpatialReference() != null && !outSr.equals(p.getSpatialReference())) {
        p = (Point) GeometryEngine.project(p, outSr);
      }
      String label = address.optString("LongLabel", address.optString("Match_addr", ""));
      results.add(new GeocodeResult(label, p, location, (Envelope) p.getExtent(), attributes, 100));
      return results;
    });
  }
}
