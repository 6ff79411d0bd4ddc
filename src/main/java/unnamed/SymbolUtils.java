/*
 * Helpers for map marker symbols. One builds a 32 by 32 picture marker from a drawable resource.
 * The other renders any symbol to a bitmap swatch asynchronously and hands the bitmap to a
 * callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.esri.apps.legacyconcurrency.FutureUtils;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.common.util.concurrent.FutureCallback;

public class SymbolUtils {
    private static final String TAG = SymbolUtils.class.getSimpleName();

    private SymbolUtils() {
    }

    public static PictureMarkerSymbol createPictureSymbol(@NonNull Context context, @DrawableRes int symbolResId) {

        // The resource must resolve to a BitmapDrawable; any other drawable type makes this cast
        // throw a ClassCastException.
        BitmapDrawable d = (BitmapDrawable) ContextCompat.getDrawable(context, symbolResId);
        PictureMarkerSymbol symbol = new PictureMarkerSymbol(d);

        symbol.setWidth(32f);
        symbol.setHeight(32f);
        symbol.setOffsetX(0f);
        // Offsetting Y by 16, half of the 32-unit height, shifts the image by half its height
        // relative to the point it marks.
        symbol.setOffsetY(16f);

        return symbol;
    }

    public static void addSwatchCallback(@NonNull Context context, @NonNull Symbol marker,
                                         @NonNull FutureCallback<Bitmap> future) {
        // The swatch is drawn on a transparent background. FutureUtils attaches the caller's
        // callback, which receives the bitmap once the render finishes.
        ListenableFuture<Bitmap> swatchFuture = marker.createSwatchAsync(context, Color.TRANSPARENT);
        FutureUtils.addCallback(swatchFuture, future);
    }
}
