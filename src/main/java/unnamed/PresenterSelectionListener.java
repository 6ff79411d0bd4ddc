package unnamed;

import com.esri.arcgisruntime.mapping.GeoElement;

/**
 * Callbacks when a GeoElement is selected.
 */

public interface PresenterSelectionListener {
    /**
     * Receives the selected element together with the presenter chosen to show it.
     */
    void onPresenterSelected(GeoElement geoElement, ElementPresenter presenter);
}
