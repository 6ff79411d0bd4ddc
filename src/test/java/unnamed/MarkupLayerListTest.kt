/*
 * Binds one row of the markup layer list to a view and clicks it, checking that the list's
 * layer-selected event reports the group that row wraps.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The markup layer list: a tap on a layer's row chooses that layer. */
@RunWith(RobolectricTestRunner::class)
class MarkupLayerListTest {

    @Test
    fun tappingALayerRowChoosesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val collection = MarkupLayerCollection.loadFromSharedPreferences(activity)
        val survey = collection.addLayer().apply { name = "Survey" }
        val list = MarkupLayerListViewModel(collection)
        var chosen: MarkupGroup? = null
        list.layerSelectedEvent.subscribe { _, layer -> chosen = layer.layer }
        // The row is picked by reference identity with the added group, so another layer with the
        // same name could not be chosen instead.
        val row: View = DataBindingUtils.createView(activity, FrameLayout(activity), list.layers.first { it.layer === survey })

        row.performClick()

        assertSame(survey, chosen)
    }
}
