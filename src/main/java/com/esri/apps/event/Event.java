package com.esri.apps.event;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * An event that handlers subscribe to. Handlers receive the sender and the event arguments.
 */
public interface Event<T> {
    void subscribe(@NonNull Function2<Object, T, Unit> handler);

    void unsubscribe(@NonNull Function2<Object, T, Unit> handler);
}
