package unnamed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.account.AccountManager
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.portal.Portal
import com.esri.explorer.MainActivity
import com.esri.explorer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.portal.PortalServer
import java.util.concurrent.TimeUnit

/** A guest opens a web map from Browse and reaches the map screen. */
@RunWith(RobolectricTestRunner::class)
class OpenMapTest {
    private val server = PortalServer.start(0)

    @After
    fun stop() = server.stop()

    private fun <T> idleUntil(find: () -> T?): T? {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            find()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun shownText(v: View, text: String): View? {
        if (v is TextView && v.isShown && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) shownText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun openingAWebMapFromBrowseShowsTheMapScreen() {
        val portal = Portal(server.url(), false).apply { loadAsync() }
        for (i in 0 until 500) if (portal.loadStatus == LoadStatus.LOADED) break else Thread.sleep(10)
        val guest = Account(portal)
        AccountManager.getInstance().saveAccount(guest)
        AccountManager.getInstance().setActiveAccount(guest)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(BrowseSyncViewModel.SHARED_PREFERENCES_CURRENT_ACCOUNT_KEY, AccountManager.getAccountKey(guest)).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        var item = idleUntil { shownText(activity.window.decorView, "City Parks") }!!
        while (!item.isClickable) item = item.parent as View
        item.performClick()

        val mapView = idleUntil {
            (activity.findViewById<ViewGroup>(R.id.eaf_map_frameLayout)?.getChildAt(0) as? MapView)?.takeIf { it.isShown }
        }
        assertEquals(View.VISIBLE, mapView?.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layers_tool_menu_item)?.visibility)
    }
}
