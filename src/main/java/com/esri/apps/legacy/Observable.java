package com.esri.apps.legacy;

import java.beans.PropertyChangeListener;

/**
 * An object whose property changes can be listened to.
 */
public interface Observable {
    void addPropertyChangeListener(PropertyChangeListener listener);

    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
