/*
 * Checks that a PlacePoint written with toJsonString and read back with fromJson keeps its title
 * and Web Mercator coordinates, and that isSamePlace matches only the original's own graphic.
 */
package unnamed

import android.app.Application
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlacePointTest {

    @Test
    fun savedPlaceIsRestoredAtTheSameSpot() {
        val mercator = SpatialReferences.getWebMercator()
        val place = PlacePoint("Trailhead", Point(-13046000.0, 4036000.0, mercator), SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0, 10f))

        // fromJson takes the spatial reference and symbol as separate arguments. Passing the same
        // Mercator reference lets the coordinates be compared directly, within 0.01.
        val restored = PlacePoint.fromJson(place.toJsonString(), mercator, SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0, 10f))

        assertEquals("Trailhead", restored.title)
        assertEquals(-13046000.0, restored.point.x, 0.01)
        assertEquals(4036000.0, restored.point.y, 0.01)
        assertTrue(place.isSamePlace(place.graphic))
        // The restored point has the same title and coordinates, yet isSamePlace is false, so a
        // match needs more than an equal title and position.
        assertFalse(place.isSamePlace(restored.graphic))
    }
}
