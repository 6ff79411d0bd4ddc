package com.esri.apps.settings.units;

/**
 * The unit system the user chose, or the default one while none is stored.
 */
public interface UnitsSettingsRepository {
    Units getUnits();

    void setUnits(Units units);

    boolean getHasUnits();

    boolean isMetric();
}
