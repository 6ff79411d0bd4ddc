package com.esri.apps.mvvm;

import androidx.annotation.Nullable;

import com.google.common.base.Objects;

/**
 * Override of the androidX BaseObservable that has the ability to tell if the data was changed through `notifyPropertyChanged()` based on old and new values
 */

public class BaseObservable extends androidx.databinding.BaseObservable {

    /**
     * A variant of notifyPropertyChanged that first compares the old and new values
     *
     * @param oldValue   the old value being replaced
     * @param newValue   the value being set
     * @param propertyId the BR id for the field
     * @return was changed
     */
    public boolean notifyPropertyChanged(@Nullable Object oldValue, @Nullable Object newValue, int propertyId) {
        // Guava Objects.equal treats two nulls as equal and otherwise uses equals(). An object
        // changed in place and passed as both values therefore sends no notification.
        boolean changed = !Objects.equal(oldValue, newValue);

        if (changed) {
            notifyPropertyChanged(propertyId);
        }
        return changed;
    }
}
