/*
 * Drives the measure view model with a one-degree line along a meridian in metric units. It checks
 * the formatted length both on the model and in the bound panel, whose first three children are
 * the measurement-type spinner, the value text and the unit spinner. Choosing a unit in the
 * spinner converts the value. Switching the type to area and back keeps the miles choice, because
 * area and distance units share list positions.
 */
package unnamed

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.esri.apps.androidcomponents.sharedpreferences.SharedPreferencesRepository
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import com.esri.apps.settings.units.Units
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeasureViewModelTest {

    @Test
    fun measuredLengthIsShownInTheChosenUnit() {
        val app = RuntimeEnvironment.getApplication()
        val resourceProvider = ResourceProviderImpl { app }
        val settings = AppSettingsRepository(resourceProvider,
                SharedPreferencesRepository(PreferenceManager.getDefaultSharedPreferences(app)))
        settings.setUnits(Units.Metric)
        // The same settings repository is passed for both settings parameters.
        val viewModel = MeasureViewModel(resourceProvider, settings, settings)

        // One degree of latitude north from the equator: 110,574 m on the WGS84 ellipsoid.
        viewModel.measurement.setGeometry(Polyline(listOf(Point(0.0, 0.0), Point(0.0, 1.0)), SpatialReferences.getWgs84()))
        // 110,574 m shown in kilometres to two decimals gives 110.57.
        assertEquals("110.57", viewModel.measurementText)

        // The panel shows the value, the type and the unit; choosing miles in its unit spinner converts the value.
        val panel = DataBindingUtils.createView(app, null, viewModel) as ViewGroup
        val views = (0 until panel.childCount).map { panel.getChildAt(it) }
        val (typeSpinner, value, unitSpinner) = Triple(views[0] as Spinner, views[1] as TextView, views[2] as Spinner)
        // Spinners create their selected view during layout, so the panel is measured at 1080 px
        // wide and laid out before selectedView is read.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        panel.layout(0, 0, 1080, panel.measuredHeight)
        assertEquals("110.57", value.text)
        assertEquals("Distance", (typeSpinner.selectedView as TextView).text)
        assertEquals("Kilometers", ((unitSpinner.selectedView as ViewGroup).getChildAt(0) as TextView).text)

        // Each choice lays the panel out again so the spinner builds its new selected view. It
        // then drains the main looper, where the selection callback is posted.
        val choose = { spinner: Spinner, position: Int ->
            spinner.setSelection(position)
            panel.layout(0, 0, 1080, panel.measuredHeight)
            shadowOf(Looper.getMainLooper()).idle()
        }
        choose(unitSpinner, 2)
        // Position 2 in the distance list is miles: 110.574 km / 1.609344 ≈ 68.707, shown as
        // 68.71.
        assertEquals("68.71", viewModel.measurementText)

        // Square miles sit at the same position in the area list as miles in the distance list: back on Distance, miles apply again.
        choose(typeSpinner, 1)
        choose(unitSpinner, 2)
        choose(typeSpinner, 0)
        assertEquals("68.71", viewModel.measurementText)
    }
}
