/*
 * Precondition helpers that throw IllegalArgumentException or IllegalStateException with the given
 * message when a condition is false, plus an equality check that accepts nulls.
 */
package com.esri.apps.legacy.utils;

import java.util.Objects;

public class ObjectUtils {

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void requireState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
