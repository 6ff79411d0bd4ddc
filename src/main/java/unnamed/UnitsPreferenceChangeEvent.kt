/*
 * An event value carrying the newly chosen units, which may be null.
 */
package unnamed

import com.esri.apps.settings.units.Units

data class UnitsPreferenceChangeEvent(val units: Units?)
