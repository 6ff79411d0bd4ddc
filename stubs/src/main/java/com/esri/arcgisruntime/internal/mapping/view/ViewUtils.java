// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.mapping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public final class ViewUtils {
  /** The drawable as a bitmap drawable, drawing it into a bitmap when it is of another kind. */
  public static BitmapDrawable loadBitmapDrawable(Context context, int id) {
    Drawable drawable = context.getResources().getDrawable(id, context.getTheme());
    if (drawable instanceof BitmapDrawable) {
      return (BitmapDrawable) drawable;
    }
    Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
        Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);
    return new BitmapDrawable(context.getResources(), bitmap);
  }

  public static DisplayMetrics getDisplayMetrics(Context context) {
    return context.getResources().getDisplayMetrics();
  }

  public static int dipToPixels(float density, double dip) {
    return (int) Math.round(dip * density);
  }

  public static int pixelsToDip(float density, int pixels) {
    return Math.round(pixels / density);
  }
}
