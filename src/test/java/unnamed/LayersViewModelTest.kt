/*
 * Tests LayersViewModel built on a LayerListViewModel of a map's operational layers, which hold
 * one GroupLayer named Trails. The first test loads the layer before building the view models,
 * then checks that the item's visibility switch writes through to the layer. The second builds
 * them first and checks that the item follows the layer once it loads. Both wait by polling
 * against a ten-second deadline.
 */
package unnamed

import android.app.Application
import android.os.Looper
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.legacy.EsriAppContextProvider
import com.esri.arcgisruntime.layers.GroupLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.ArcGISMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayersViewModelTest {

    @Test
    fun loadedLayerIsListedAndItsVisibilityToggles() {
        val app = RuntimeEnvironment.getApplication()
        // The application is handed to EsriAppContextProvider before any view model is made.
        EsriAppContextProvider.init(app, null)
        val trails = GroupLayer().apply { name = "Trails" }
        val map = ArcGISMap().apply { operationalLayers.add(trails) }
        trails.loadAsync()
        val deadline = System.currentTimeMillis() + 10000
        // Polls every 10 ms until the layer reports LOADED or 10 seconds pass; on timeout the loop
        // simply ends and the test goes on.
        while (trails.loadStatus != LoadStatus.LOADED && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val layerList = LayerListViewModel(map.operationalLayers, null, 5000.0, null)
        // Runs any work pending on the main looper before LayersViewModel is built on top of the
        // list.
        shadowOf(Looper.getMainLooper()).idle()

        val layers = LayersViewModel(ResourceProviderImpl { app }, layerList, ResultListener { }, null)

        val item = layers.layerItemViewModelsFlatList[1] as LayerItemViewModel2
        assertEquals("Trails", item.title)
        assertTrue(item.isVisible && item.isLayerVisibilityChangeable())
        // Setting the item's visibility must reach the layer itself.
        item.isVisible = false
        assertFalse(trails.isVisible)
    }

    @Test
    fun aLayerListedWhileLoadingIsShownOnceLoaded() {
        val app = RuntimeEnvironment.getApplication()
        EsriAppContextProvider.init(app, null)
        val trails = GroupLayer().apply { name = "Trails" }
        val map = ArcGISMap().apply { operationalLayers.add(trails) }
        val layerList = LayerListViewModel(map.operationalLayers, null, 5000.0, null)
        val layers = LayersViewModel(ResourceProviderImpl { app }, layerList, ResultListener { }, null)
        val item = layers.layerItemViewModelsFlatList[1] as LayerItemViewModel2

        trails.loadAsync()
        val deadline = System.currentTimeMillis() + 10000
        // The loop waits for both the layer and the item to report LOADED, and it idles the main
        // looper each round so the item gets the chance to pick up the layer's new status.
        while (!(trails.loadStatus == LoadStatus.LOADED && item.loadStatus == LoadStatus.LOADED) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(LoadStatus.LOADED, item.loadStatus)
        assertTrue(trails.isVisible)
        assertTrue(item.isVisible)
    }
}
