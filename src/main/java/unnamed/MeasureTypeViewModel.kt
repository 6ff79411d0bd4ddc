/*
 * Wraps a measurement type as a checkable spinner entry, with its label read from the type's
 * string resource once at construction.
 */
package unnamed

import androidx.annotation.LayoutRes
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mvvmcomponents.CheckableViewModel

class MeasureTypeViewModel(
    val measurementType: MeasurementType,
    @LayoutRes layoutId: Int,
    checked: Boolean,
    resourceProvider: ResourceProvider
) : CheckableViewModel(resourceProvider.getString(measurementType.strRes), layoutId, checked)
