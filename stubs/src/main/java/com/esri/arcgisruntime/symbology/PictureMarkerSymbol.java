// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.symbology;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.geometry.Geometry;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

public class PictureMarkerSymbol extends MarkerSymbol {
  private final BitmapDrawable mImage;
  private final String mUrl;
  private float mWidth, mHeight;

  public PictureMarkerSymbol(BitmapDrawable image) {
    mImage = image;
    mUrl = null;
    Bitmap b = image != null ? image.getBitmap() : null;
    mWidth = b != null ? b.getWidth() : 0;
    mHeight = b != null ? b.getHeight() : 0;
  }

  /**
   * The image at the URL is never fetched in this stub, so the width and height stay 0 and
   * swatches fall back to the plain gray circle; the runtime loads the image from the URL.
   */
  public PictureMarkerSymbol(String url) {
    mImage = null;
    mUrl = url;
  }

  public static ListenableFuture<PictureMarkerSymbol> createAsync(BitmapDrawable image) {
    return ListenableTask.done(new PictureMarkerSymbol(image));
  }

  public BitmapDrawable getImage(Resources resources) { return mImage; }

  public String getUrl() { return mUrl; }

  public float getWidth() { return mWidth; }

  public void setWidth(float width) { mWidth = width; }

  public float getHeight() { return mHeight; }

  public void setHeight(float height) { mHeight = height; }

  @Override
  float swatchSize() { return Math.max(mWidth, mHeight); }

  @Override
  public ListenableFuture<Bitmap> createSwatchAsync(int width, int height, float screenScale, int backgroundColor, Geometry geometry) {
    if (mImage == null || mImage.getBitmap() == null) return super.createSwatchAsync(width, height, screenScale, backgroundColor, geometry);
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(backgroundColor);
    canvas.drawBitmap(Bitmap.createScaledBitmap(mImage.getBitmap(), Math.max(1, width), Math.max(1, height), true), 0, 0, null);
    return ListenableTask.done(bitmap);
  }

  @Override
  JSONObject json() throws JSONException {
    JSONObject o = new JSONObject().put("type", "esriPMS").put("width", mWidth).put("height", mHeight)
        .put("xoffset", getOffsetX()).put("yoffset", getOffsetY()).put("angle", getAngle());
    if (mUrl != null) o.put("url", mUrl);
    if (mImage != null && mImage.getBitmap() != null) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      mImage.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
      o.put("contentType", "image/png").put("imageData", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }
    return o;
  }
}
