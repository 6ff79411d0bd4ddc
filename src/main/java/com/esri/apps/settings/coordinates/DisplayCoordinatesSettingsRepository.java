package com.esri.apps.settings.coordinates;

/**
 * How coordinates are shown: the notation and, for decimal degrees, the number of decimals.
 */
public interface DisplayCoordinatesSettingsRepository {
    DisplayCoordinates getDisplayCoordinates();

    DisplayCoordinatePrecision getDisplayCoordinatePrecision();
}
