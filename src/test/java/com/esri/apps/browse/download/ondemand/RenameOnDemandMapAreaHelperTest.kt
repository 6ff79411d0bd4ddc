/*
 * Drives the rename dialog for an on-demand map area and checks where the new title goes. The
 * dialog is shown from a themed AppCompat activity, its text field is edited, and the positive
 * button is pressed. The stored title, the item's title and the callback count are then checked. A
 * blank title passed straight to doRename must leave everything as it was.
 */
package com.esri.apps.browse.download.ondemand

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.esri.apps.androidcomponents.sharedpreferences.SharedPreferencesRepository
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.explorer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RenameOnDemandMapAreaHelperTest {

    @Test
    fun renamingAnAreaStoresAndShowsTheNewTitle() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        // AppCompat dialogs need an AppCompat theme on the activity, so the app theme is set
        // before the dialog is built.
        activity.setTheme(R.style.AppTheme)
        val titles = LocalMapAreaTitleKeyValueRepository(
            SharedPreferencesRepository(activity.getSharedPreferences("map_areas", Context.MODE_PRIVATE)))
        val area = BrowseItem("area1", "Harbor")
        var renamed = 0
        val helper = RenameOnDemandMapAreaHelper(titles)

        // The callback counts how many renames completed, so the test can see that a blank title
        // adds none.
        helper.renameMapArea(activity, area) { renamed++ }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val input = dialog.findViewById<EditText>(R.id.alert_dialog_text_input_edit_text)!!
        // The field is pre-filled with the item's current title.
        assertEquals("Harbor", input.text.toString())
        input.setText("Harbor north")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs work the click posted to the main looper before the results are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Harbor north", titles.getMapAreaTitle("area1"))
        assertEquals("Harbor north", area.title)
        assertEquals(1, renamed)

        // A blank title changes nothing.
        helper.doRename(area, "  ") { renamed++ }
        assertEquals("Harbor north", titles.getMapAreaTitle("area1"))
        assertEquals(1, renamed)
        // The positive click has already dismissed the dialog.
        assertFalse(dialog.isShowing)
    }
}
