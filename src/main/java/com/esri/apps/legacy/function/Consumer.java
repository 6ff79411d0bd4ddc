package com.esri.apps.legacy.function;

/**
 * Accepts a value.
 */
public interface Consumer<T> {
    void accept(T t);
}
