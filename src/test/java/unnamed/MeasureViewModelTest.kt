package unnamed

import android.app.Application
import androidx.preference.PreferenceManager
import com.esri.apps.androidcomponents.sharedpreferences.SharedPreferencesRepository
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.settings.units.Units
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        val viewModel = MeasureViewModel(resourceProvider, settings, settings)

        // One degree of latitude north from the equator: 110,574 m on the WGS84 ellipsoid.
        viewModel.measurement.setGeometry(Polyline(listOf(Point(0.0, 0.0), Point(0.0, 1.0)), SpatialReferences.getWgs84()))
        assertEquals("110.57", viewModel.measurementText)

        viewModel.selectedMeasureUnitPosition = 2
        assertEquals("68.71", viewModel.measurementText)
    }
}
