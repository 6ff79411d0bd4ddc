/*
 * Helpers that tint drawables, make circular drawables from bitmaps and render drawables to
 * bitmaps. Where resources are needed, they use the static application context.
 */
package com.esri.apps.legacy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.esri.apps.legacy.EsriAppContextProvider;

public class DrawableUtils {

    /**
     * @return a tinted copy of drawable
     */
    public static Drawable tintWrapped(Drawable drawable, @ColorInt int color) {
        // mutate gives the drawable its own state, so the tint doesn't spread to other drawables
        // loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static Drawable createCircularDrawable(Bitmap bitmap) {
        Context context = EsriAppContextProvider.getContext();
        // Uses the application resources, so the drawable takes the device density.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCircular(true);
        return drawable;
    }

    public static Bitmap createBitmapFromDrawable(@DrawableRes int drawableRes) {
        return createBitmapFromDrawable(ContextCompat.getDrawable(EsriAppContextProvider.getContext(), drawableRes));
    }

    /**
     * Draws drawable at its intrinsic size (1x1 if it has none).
     */
    public static Bitmap createBitmapFromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // Returns the drawable's own bitmap, not a copy, so changes to the bitmap show in the
            // drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic size is -1 for drawables without one, such as plain colour drawables. Taking
        // the max with 1 keeps createBitmap's sizes positive.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
