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

  public ListenableFuture<List<GeocodeResult>> reverseGeocodeAsync(Point location) {
    return reverseGeocodeAsync(location, new ReverseGeocodeParameters());
  }

  public ListenableFuture<List<GeocodeResult>> reverseGeocodeAsync(Point location, ReverseGeocodeParameters parameters) {
    return ListenableTask.run(() -> {
      List<GeocodeResult> results = new ArrayList<>();
      if (!isOnline()) return results;
      SpatialReference outSr = parameters.getOutputSpatialReference() != null ? parameters.getOutputSpatialReference()
          : location.getSpatialReference();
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
