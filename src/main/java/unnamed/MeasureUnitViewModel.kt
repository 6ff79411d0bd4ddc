/*
 * Wraps a unit option as a checkable spinner entry labelled with its full name, and keeps the
 * abbreviation only as an unresolved string resource id.
 */
package unnamed

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mvvmcomponents.CheckableViewModel

class MeasureUnitViewModel(
    val unitItem: UnitOption,
    @LayoutRes layoutId: Int,
    checked: Boolean,
    resourceProvider: ResourceProvider
) : CheckableViewModel(resourceProvider.getString(unitItem.stringId), layoutId, checked) {
    @StringRes
    val abbreviatedTitle: Int = unitItem.stringAbbreviationId
}
