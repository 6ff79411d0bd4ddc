package com.esri.apps.event;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A raisable event that also hands out a view of itself which can only be subscribed to.
 */
public class RaisableEventImpl<T> extends RaisableEvent<T> {
    private final Event<T> mReadOnlyEvent = new Event<T>() {
        @Override
        public void subscribe(@NonNull Function2<Object, T, Unit> handler) {
            RaisableEventImpl.this.subscribe(handler);
        }

        @Override
        public void unsubscribe(@NonNull Function2<Object, T, Unit> handler) {
            RaisableEventImpl.this.unsubscribe(handler);
        }
    };

    @NonNull
    public Event<T> getReadOnlyEvent() {
        return mReadOnlyEvent;
    }
}
