/*
 * Turns one JSON markup element into a CalloutMarkup or a PolylineMarkup, chosen by the type of
 * its parsed geometry.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;

import org.json.JSONObject;

/** Responsible for parsing markup elements from JSON data */
public class MarkupElementFactory {

  private static final String TAG = MarkupElementFactory.class.getSimpleName();
  private static final String JSON_ATTRIBUTE_GEOMETRY = "geometry";

  @Nullable
  public static MarkupElement parseElement(@NonNull JSONObject jsonObject) {
    MarkupElement result = null;
    String geometryJson = jsonObject.optString(JSON_ATTRIBUTE_GEOMETRY);
    // A missing or null geometry key is logged and yields null rather than an exception.
    if (jsonObject.isNull(JSON_ATTRIBUTE_GEOMETRY)) {
      Log.w(TAG, "fromJson: missing/null geometry attribute");
    } else {
      // Only Point and Polyline geometries produce an element; any other geometry type falls
      // through and null is returned.
      Geometry geometry = Geometry.fromJson(geometryJson);
      if (geometry instanceof Point) {
        result = CalloutMarkup.fromJson(jsonObject, (Point) geometry);
      } else if (geometry instanceof Polyline) {
        result = PolylineMarkup.fromJson(jsonObject, (Polyline) geometry);
      }
    }
    return result;
  }
}
