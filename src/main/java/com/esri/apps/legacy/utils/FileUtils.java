/*
 * File helpers for recursive deletion and human-readable sizes in binary units. Sizes are
 * formatted with the default locale or with the first locale of the given resources.
 */
package com.esri.apps.legacy.utils;

import androidx.annotation.Nullable;

import com.esri.apps.androidcore.resources.ResourceProvider;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    public enum SizeUnit {
        /**
         * Each unit is 1024 times the previous one: 1, 1024, 1048576 bytes and so on.
         */
        B(1L), KB(1L << 10), MB(1L << 20), GB(1L << 30), TB(1L << 40);

        private final long mBytes;

        SizeUnit(long bytes) {
            mBytes = bytes;
        }
    }

    /**
     * Deletes the contents of directory, and directory itself if deleteSelf.
     */
    public static void deleteRecursive(File directory, boolean deleteSelf) {
        // listFiles gives null for a plain file, so recursion ends there and the file itself is
        // deleted.
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child, true);
            }
        }
        if (deleteSelf) {
            directory.delete();
        }
    }

    /**
     * @return the largest unit in which sizeBytes is at least 1, or null for a negative size
     */
    @Nullable
    public static SizeUnit getReadableFileSizeUnit(long sizeBytes) {
        if (sizeBytes < 0) {
            return null;
        }
        SizeUnit result = SizeUnit.B;
        // Units go in ascending order, so the last unit not larger than sizeBytes wins. Example:
        // 1536 is at least B and KB but below MB, giving KB; 0 stays B.
        for (SizeUnit unit : SizeUnit.values()) {
            if (sizeBytes >= unit.mBytes) {
                result = unit;
            }
        }
        return result;
    }

    public static String getReadableFileSize(long sizeBytes) {
        return format(Locale.getDefault(), sizeBytes, getReadableFileSizeUnit(sizeBytes));
    }

    public static String getReadableFileSize(ResourceProvider resourceProvider, long sizeBytes) {
        return getReadableFileSize(resourceProvider, sizeBytes, getReadableFileSizeUnit(sizeBytes));
    }

    public static String getReadableFileSize(ResourceProvider resourceProvider, long sizeBytes, SizeUnit unit) {
        return format(resourceProvider.getResources().getConfiguration().getLocales().get(0), sizeBytes, unit);
    }

    private static String format(Locale locale, long sizeBytes, SizeUnit unit) {
        if (unit == null) {
            // A null unit, which comes from a negative size, formats as an empty string.
            return "";
        }
        // Bytes print as an integer; other units print the quotient with one decimal in the
        // locale's format, so 1536 gives 1.5 KB.
        return unit == SizeUnit.B ? String.format(locale, "%d B", sizeBytes)
                : String.format(locale, "%.1f %s", (double) sizeBytes / unit.mBytes, unit.name());
    }
}
