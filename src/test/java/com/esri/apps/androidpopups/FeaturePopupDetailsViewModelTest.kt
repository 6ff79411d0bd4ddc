/*
 * Checks which attribute rows a feature popup's details show and what a bound row displays. A
 * point graphic carries four attributes, and a popup definition describes the same four fields,
 * one of them hidden. The details view model is built from a popup manager over both. Its
 * attribute rows are then compared, and the first row is inflated through data binding to read the
 * texts that are actually displayed.
 */
package com.esri.apps.androidpopups

import android.app.Application
import android.view.ViewGroup
import android.widget.TextView
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.mvvmcomponents.databinding.DataBindingUtils
import com.esri.apps.mvvmcomponents.toolbar.BottomActionToolbarCoordinator
import com.esri.apps.mvvmcomponents.toolbar.BottomToolbarViewModel
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.mapping.popup.PopupDefinition
import com.esri.arcgisruntime.mapping.popup.PopupManager
import com.esri.arcgisruntime.mapping.view.Graphic
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeaturePopupDetailsViewModelTest {

    @Test
    fun popupDetailsListTheVisibleFieldsWithTheirValues() {
        val app = RuntimeEnvironment.getApplication()
        val resources = ResourceProviderImpl { app }
        // NOTES is an empty string, to check the placeholder text, and SECRET is hidden by its
        // definition's visible flag.
        val tree = Graphic(Point(-117.19, 34.05, SpatialReferences.getWgs84()),
                mapOf("NAME" to "Oak", "HEIGHT" to 12, "NOTES" to "", "SECRET" to "x"), null)
        val definition = PopupDefinition(JSONObject("""{"title":"{NAME}","fieldInfos":[
            {"fieldName":"NAME","label":"Name"},{"fieldName":"HEIGHT","label":""},
            {"fieldName":"NOTES","label":"Notes"},{"fieldName":"SECRET","label":"Secret","visible":false}]}"""))

        val details = FeaturePopupDetailsViewModel(null, PopupManager(app, Popup(tree, definition)), null, emptyList(),
                resources, DefaultRelatedFeatureViewModelFactory(resources), BottomActionToolbarCoordinator(BottomToolbarViewModel()))

        // filterIsInstance keeps only attribute rows, so other kinds of detail entries do not
        // affect the comparison.
        val shown = details.details.filterIsInstance<FeaturePopupAttributeViewModel>().map { it.label to it.displayedValue }
        // The hidden field is left out, and order follows the definition. HEIGHT has an empty
        // label and shows its field name, 12 is shown as text, and the empty NOTES value shows the
        // placeholder resource.
        assertEquals(listOf("Name" to "Oak", "HEIGHT" to "12", "Notes" to app.getString(R.string.popup_empty_attribute_value)), shown)

        val row = DataBindingUtils.createBinding(app, null, details.details.filterIsInstance<FeaturePopupAttributeViewModel>()[0])
        row.executePendingBindings()
        // Casts each child of the bound root to TextView, so the row layout is expected to hold
        // only text views, here a label and then a value.
        val texts = (row.root as ViewGroup).let { v -> (0 until v.childCount).map { (v.getChildAt(it) as TextView).text.toString() } }
        assertEquals(listOf("Name", "Oak"), texts)
    }
}
