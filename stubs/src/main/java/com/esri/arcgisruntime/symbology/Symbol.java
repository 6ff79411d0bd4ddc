// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.geometry.Geometry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Symbols hold their properties and write/read the service symbol JSON; swatches are plain bitmaps. */
public abstract class Symbol {
  abstract JSONObject json() throws JSONException;

  public String toJson() {
    try {
      return json().toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  public static Symbol fromJson(String json) {
    try {
      JSONObject o = new JSONObject(json);
      switch (o.optString("type")) {
        case "esriSMS":
          SimpleMarkerSymbol m = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.fromName(o.optString("style")),
              color(o.optJSONArray("color")), (float) o.optDouble("size", 8));
          JSONObject outline = o.optJSONObject("outline");
          if (outline != null) m.setOutline((SimpleLineSymbol) fromJson(outline.toString()));
          return m;
        case "esriSLS":
          return new SimpleLineSymbol(SimpleLineSymbol.Style.fromName(o.optString("style")), color(o.optJSONArray("color")),
              (float) o.optDouble("width", 1));
        case "esriSFS":
          JSONObject line = o.optJSONObject("outline");
          return new SimpleFillSymbol(SimpleFillSymbol.Style.fromName(o.optString("style")), color(o.optJSONArray("color")),
              line == null ? null : (SimpleLineSymbol) fromJson(line.toString()));
        case "esriTS":
          return new TextSymbol((float) o.optJSONObject("font").optDouble("size", 10), o.optString("text"),
              color(o.optJSONArray("color")), TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
        default:
          // Any other type, even the esriPMS JSON that PictureMarkerSymbol writes, becomes a
          // MultilayerPolylineSymbol over the raw JSON in this stub; the runtime reads esriPMS
          // back as a PictureMarkerSymbol.
          return new MultilayerPolylineSymbol(o);
      }
    } catch (JSONException e) {
      throw new IllegalArgumentException("Invalid symbol JSON", e);
    }
  }

  static JSONArray color(int c) {
    return new JSONArray().put(Color.red(c)).put(Color.green(c)).put(Color.blue(c)).put(Color.alpha(c));
  }

  static int color(JSONArray a) {
    if (a == null || a.length() < 3) return Color.TRANSPARENT;
    return Color.argb(a.length() > 3 ? a.optInt(3) : 255, a.optInt(0), a.optInt(1), a.optInt(2));
  }

  int swatchColor() { return Color.GRAY; }

  float swatchSize() { return 20; }

  public ListenableFuture<Bitmap> createSwatchAsync(Context context, int backgroundColor) {
    float density = context.getResources().getDisplayMetrics().density;
    int px = Math.max(1, Math.round(swatchSize() * density));
    return createSwatchAsync(px, px, density, backgroundColor, null);
  }

  /**
   * This stub ignores geometry and screenScale and draws a circle in the swatch color, unlike the
   * runtime, which draws the symbol itself; for example, 40 by 20 gives a circle of radius 8
   * centred at (20, 10).
   */
  public ListenableFuture<Bitmap> createSwatchAsync(int width, int height, float screenScale, int backgroundColor, Geometry geometry) {
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(backgroundColor);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(swatchColor());
    float r = Math.min(width, height) / 2f;
    canvas.drawCircle(width / 2f, height / 2f, r * 0.8f, paint);
    return ListenableTask.done(bitmap);
  }
}
