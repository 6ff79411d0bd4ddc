package com.esri.apps.event;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * An event that its owner raises; handlers run in the order they subscribed, on the raising thread. A handler
 * subscribed again is still called once.
 */
public class RaisableEvent<T> implements Event<T> {
    private final CopyOnWriteArrayList<Function2<Object, T, Unit>> mHandlers = new CopyOnWriteArrayList<>();

    @Override
    public void subscribe(@NonNull Function2<Object, T, Unit> handler) {
        mHandlers.addIfAbsent(handler);
    }

    @Override
    public void unsubscribe(@NonNull Function2<Object, T, Unit> handler) {
        mHandlers.remove(handler);
    }

    public void raise(@NonNull Object sender, T args) {
        for (Function2<Object, T, Unit> handler : mHandlers) {
            handler.invoke(sender, args);
        }
    }

    public void clearHandlers() {
        mHandlers.clear();
    }

    public boolean hasHandlers() {
        return !mHandlers.isEmpty();
    }
}
