/*
 * Holds optional start and end points as Bindable properties, each backed by bindable with its own
 * BindingIds entry.
 */
package unnamed

import androidx.databinding.Bindable
import com.esri.apps.mvvm.BaseObservable
import com.esri.apps.mvvm.bindable
import com.esri.arcgisruntime.geometry.Point

class RouteEndpoints(start: Point? = null,
                              end  : Point? = null)
    : BaseObservable()
{
    @get:Bindable
    var start by bindable(BindingIds.start, start)

    @get:Bindable
    var end by bindable(BindingIds.end, end)
}
