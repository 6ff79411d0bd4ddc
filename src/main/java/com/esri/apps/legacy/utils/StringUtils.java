/*
 * String helpers that accept nulls: emptiness checks, equality with and without case, ordering
 * with nulls first, joining, and reading a stream or raw resource as UTF-8 text.
 */
package com.esri.apps.legacy.utils;

import android.content.Context;

import androidx.annotation.RawRes;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

public class StringUtils {

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    public static boolean areEqual(String s1, String s2) {
        return Objects.equals(s1, s2);
    }

    public static boolean areEqualIgnoreCase(String s1, String s2) {
        // Two nulls are equal. A null s1 with a non-null s2 is unequal, and a non-null s1 with a
        // null s2 is also unequal, because equalsIgnoreCase returns false.
        return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
    }

    /**
     * Null sorts before any string.
     */
    public static int compare(String s1, String s2) {
        // compare(null, "a") is -1 and compare("a", null) is 1. Otherwise compareTo orders by
        // character code, so "B" sorts before "a".
        if (s1 == null) {
            return s2 == null ? 0 : -1;
        }
        return s2 == null ? 1 : s1.compareTo(s2);
    }

    public static String joinListToString(List<String> list, String separator) {
        // A null element appears as the text null, and an empty list gives an empty string.
        return String.join(separator, list);
    }

    /**
     * Reads the whole stream as UTF-8; the stream is not closed. Returns null if reading fails.
     */
    public static String convertStreamToString(InputStream stream) {
        try {
            return new String(ByteStreams.toByteArray(stream), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFromRawResource(Context context, @RawRes int resId) {
        // Try-with-resources closes the resource stream, which convertStreamToString leaves open.
        // A read failure already returns null inside that call, so this catch only handles a
        // failure to close.
        try (InputStream stream = context.getResources().openRawResource(resId)) {
            return convertStreamToString(stream);
        } catch (IOException e) {
            return null;
        }
    }
}
