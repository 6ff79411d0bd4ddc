package unnamed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.account.AccountManager
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.UserCredential
import com.esri.explorer.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.portal.PortalServer
import java.util.concurrent.TimeUnit

/** Guest and named sign-in to the stand-in portal, as the app restores a saved account, reach Browse. */
@RunWith(RobolectricTestRunner::class)
class PortalSignInBrowseTest {
    private lateinit var server: PortalServer

    @Before
    fun startPortal() {
        server = PortalServer.start(0)
    }

    @After
    fun stopPortal() {
        server.stop()
    }

    private fun loaded(portal: Portal): Portal {
        portal.loadAsync()
        for (i in 0 until 500) if (portal.loadStatus == LoadStatus.LOADED || portal.loadStatus == LoadStatus.FAILED_TO_LOAD) break else Thread.sleep(10)
        return portal
    }

    private fun named(password: String) =
        loaded(Portal(server.url(), true).apply { credential = UserCredential("alice", password) })

    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.isShown) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** Starts the app with the account saved as the active one and waits until Browse shows all the titles. */
    private fun browseOf(account: Account, vararg titles: String): List<String> {
        AccountManager.getInstance().saveAccount(account)
        AccountManager.getInstance().setActiveAccount(account)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(BrowseSyncViewModel.SHARED_PREFERENCES_CURRENT_ACCOUNT_KEY, AccountManager.getAccountKey(account)).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var seen = listOf<String>()
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            seen = texts(activity.window.decorView)
            if (titles.all { it in seen }) break
            Thread.sleep(20)
        }
        return seen
    }

    @Test
    fun guestAccessListsThePortalsFeaturedMapsInBrowse() {
        val seen = browseOf(Account(loaded(Portal(server.url(), false))), "City Parks", "River Trails", "Parks Field Guide")
        assertTrue(seen.toString(), seen.containsAll(listOf("City Parks", "River Trails", "Parks Field Guide")))
    }

    @Test
    fun namedUserReachesBrowseWithOwnMapsAndFavorites() {
        val portal = named("wonderland")
        assertEquals("Alice Walker", portal.user.fullName)
        // River Trails is in her favourites; Tree Survey is her own unshared map.
        val sections = listOf("Favorites", "River Trails", "My maps", "Tree Survey")
        val seen = browseOf(Account(portal), *sections.toTypedArray())
        assertEquals(seen.toString(), sections, seen.filter { it in sections }.distinct())
    }
}
