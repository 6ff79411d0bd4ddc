/*
 * Lists the two measurement kinds, each tied to its display string resource.
 */
package unnamed

import androidx.annotation.StringRes
import com.esri.appframework.R

enum class MeasurementType(
    @StringRes
    val strRes: Int
) {

    Distance(R.string.eaf_distance),
    Area(R.string.eaf_area)

}
