/*
 * Checks that the legend list, built on a layer list, shows only visible layers. Once its layer
 * has loaded, a layer's legend infos appear under a header named after that layer. Hiding the
 * layer empties the list and sets the empty-state message, and the bound panel then shows that
 * message.
 */
package unnamed

import android.app.Application
import android.os.Looper
import android.view.View
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.layers.LegendInfo
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegendListViewModelTest {

    @Test
    fun legendShowsVisibleLayersOnly() {
        val app = RuntimeEnvironment.getApplication()
        val parks = object : Layer() {}.apply { name = "Parks" }
        // The legend reads its layers through this layer list, so changes to the list's content
        // items reach the legend's flat list.
        val layers = LayerListViewModel(ArcGISMap().apply { operationalLayers.add(parks) }.operationalLayers, null, 5000.0, null)
        val legend = LegendListViewModel(ResourceProviderImpl { app }, layers, null)
        val item = layers.layerContentItems[0]
        parks.loadAsync()
        // Loading finishes off the main looper. Every 10 ms the loop sleeps and drains the main
        // looper so that posted callbacks can update the item's load status, and it gives up after
        // 10 seconds.
        val deadline = System.currentTimeMillis() + 10000
        while (item.loadStatus != LoadStatus.LOADED && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val open = LegendInfo("Open", SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0, 10f))

        item.legendInfos = listOf(open)
        // The flat list interleaves headers and legend rows: index 0 is the Parks header and index
        // 1 is its single legend row.
        assertEquals(listOf("Parks"), legend.legendItemViewModelsFlatList.filterIsInstance<LayersHeaderViewModel>().map { it.heading })
        assertEquals(open, (legend.legendItemViewModelsFlatList[1] as LegendItemViewModel).legendInfo)

        item.isVisible = false
        // The assertion expects no header to remain once the only layer is hidden.
        assertEquals(emptyList<Any>(), legend.legendItemViewModelsFlatList)
        assertEquals("No legends to show", legend.emptyStateViewModel.message)
        // The legend panel shows that message (text is found in visible views only).
        val panel = DataBindingUtils.createView(app, null, legend)
        assertEquals(1, ArrayList<View>().apply { panel.findViewsWithText(this, "No legends to show", View.FIND_VIEWS_WITH_TEXT) }.size)
    }
}
