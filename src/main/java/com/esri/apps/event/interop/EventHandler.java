package com.esri.apps.event.interop;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * An event handler that Java code can implement in place of a Kotlin function.
 */
public interface EventHandler<T> extends Function2<Object, T, Unit> {
    void onRaised(Object sender, T eventArgs);

    @Override
    default Unit invoke(Object sender, T eventArgs) {
        onRaised(sender, eventArgs);
        return Unit.INSTANCE;
    }
}
