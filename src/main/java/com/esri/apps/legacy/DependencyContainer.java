/*
 * Holds dependencies keyed by class, built through Builder, plus an optional provider of the
 * current activity. Builder collects entries in an insertion-ordered map, and create copies that
 * map, so later builder changes don't reach a container already made. Builder(container) starts a
 * new set from an existing container. get looks a type up by exact key first, then falls back to
 * the first entry in insertion order whose value is an instance of the requested type.
 */
package com.esri.apps.legacy;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Immutable set of objects that view controllers look up by type, plus the current activity.
 */
public class DependencyContainer {
    private final CurrentActivityProvider mCurrentActivityProvider;
    /**
     * Insertion order matters here: it decides which value get's fallback returns when several
     * values match.
     */
    private final Map<Class<?>, Object> mDependencies;

    private DependencyContainer(Builder builder) {
        mCurrentActivityProvider = builder.mCurrentActivityProvider;
        mDependencies = new LinkedHashMap<>(builder.mDependencies);
    }

    public CurrentActivityProvider getCurrentActivityProvider() {
        return mCurrentActivityProvider;
    }

    /**
     * Null when no provider was set; otherwise it is whatever activity the provider currently
     * holds.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivityProvider == null ? null : mCurrentActivityProvider.getCurrentActivity();
    }

    /**
     * Taken from the current activity, so a current activity must be present.
     */
    public LayoutInflater getLayoutInflater() {
        return getCurrentActivity().getLayoutInflater();
    }

    /**
     * @return the dependency registered for type, else the first one that is an instance of it
     */
    @Nullable
    public <T> T get(@NonNull Class<T> type) {
        // Example: a value passed to setDependency(obj) with runtime class ArrayList is keyed by
        // ArrayList.class. get(List.class) misses at this lookup, and the loop below finds the
        // value because it is an instance of List.
        Object dependency = mDependencies.get(type);
        if (dependency == null) {
            for (Object candidate : mDependencies.values()) {
                if (type.isInstance(candidate)) {
                    dependency = candidate;
                    break;
                }
            }
        }
        // cast passes null through, so a type with no match yields null rather than an exception.
        return type.cast(dependency);
    }

    public static class Builder {
        private CurrentActivityProvider mCurrentActivityProvider;
        private final Map<Class<?>, Object> mDependencies = new LinkedHashMap<>();

        public Builder() {
        }

        /**
         * Starts from a copy of container.
         */
        public Builder(@NonNull DependencyContainer container) {
            mCurrentActivityProvider = container.mCurrentActivityProvider;
            mDependencies.putAll(container.mDependencies);
        }

        public Builder setCurrentActivityProvider(CurrentActivityProvider provider) {
            mCurrentActivityProvider = provider;
            return this;
        }

        /**
         * Putting the same type again replaces the value but keeps the entry's original place in
         * the order.
         */
        public <T> Builder setDependency(@NonNull Class<T> type, T dependency) {
            mDependencies.put(type, dependency);
            return this;
        }

        public Builder setDependency(@NonNull Object dependency) {
            // Keys by the runtime class, so an exact-key lookup finds the value only under that
            // class. Lookups by a base type reach it through get's fallback.
            mDependencies.put(dependency.getClass(), dependency);
            return this;
        }

        /**
         * Removes every dependency that is an instance of type.
         */
        public Builder removeDependency(@NonNull Class<?> type) {
            // Matches on values, not keys, so an entry registered under another type is also
            // removed if its value is an instance of type.
            for (Iterator<Object> it = mDependencies.values().iterator(); it.hasNext(); ) {
                if (type.isInstance(it.next())) {
                    it.remove();
                }
            }
            return this;
        }

        public DependencyContainer create() {
            return new DependencyContainer(this);
        }
    }
}
