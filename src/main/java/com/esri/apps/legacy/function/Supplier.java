package com.esri.apps.legacy.function;

/**
 * Supplies a value.
 */
public interface Supplier<T> {
    T get();
}
