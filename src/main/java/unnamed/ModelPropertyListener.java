/*
 * Relays every java.beans property-change event, with no filtering by property name, to the
 * fragment's onSelectedElementChanged.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ModelPropertyListener implements PropertyChangeListener {
    private final ExplorerMapFragment model;

    public ModelPropertyListener(ExplorerMapFragment model) {
        this.model = model;
    }

    @Override public void propertyChange(PropertyChangeEvent event) {
        model.onSelectedElementChanged(event);
    }
}
