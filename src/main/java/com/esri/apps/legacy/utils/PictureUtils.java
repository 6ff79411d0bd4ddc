/*
 * Converts a drawable to a bitmap through DrawableUtils, and saves a bitmap to a file as PNG.
 */
package com.esri.apps.legacy.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtils {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return DrawableUtils.createBitmapFromDrawable(drawable);
    }

    /**
     * Writes bitmap to path as PNG.
     *
     * @return whether it was written
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect. Try-with-resources closes
            // the file before the result is returned.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failure to open, write or close the file gives false instead of throwing.
            return false;
        }
    }
}
