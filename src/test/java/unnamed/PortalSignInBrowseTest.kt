package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.authentication.account.OnlineRecentMap
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver
import com.esri.explorer.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** A guest and the named user of the stand-in portal reach Browse with the portal's maps. */
@RunWith(RobolectricTestRunner::class)
class PortalSignInBrowseTest : PortalJobsBase() {
    private fun views(v: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (v.isShown) out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i), out)
        return out
    }

    private fun texts(activity: Activity) = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    private fun textView(activity: Activity, text: String) = until {
        views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text || it.hint?.toString() == text }
    }!!

    private fun tap(activity: Activity, text: String) {
        var v: View = textView(activity, text)
        while (!v.isClickable) v = v.parent as View
        v.performClick()
    }

    /** Waits until Browse shows all the titles and returns what it shows. */
    private fun browse(activity: Activity, titles: List<String>): List<String> =
        until { texts(activity).takeIf { it.containsAll(titles) } } ?: texts(activity)

    @Test
    fun guestAccessListsThePortalsFeaturedMapsInBrowse() {
        val portal = Portal(server.url(), false).apply { loadAsync() }
        until { portal.takeIf { it.loadStatus == LoadStatus.LOADED } }
        val guest = Account(portal)
        AccountManager.getInstance().saveAccount(guest)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(BrowseSyncViewModel.SHARED_PREFERENCES_CURRENT_ACCOUNT_KEY, AccountManager.getAccountKey(guest)).commit()
        val titles = listOf("City Parks", "River Trails", "Parks Field Guide")
        val seen = browse(Robolectric.buildActivity(MainActivity::class.java).setup().get(), titles)
        assertTrue(seen.toString(), seen.containsAll(titles))
    }

    @Test
    fun aGuestSessionIsRestoredOnLaunchWithTheLastMapOpen() {
        val guest = Account(loaded(Portal(server.url(), false)))
        guest.mapsRecentsList.addItem(OnlineRecentMap("a1000000000000000000000000000001").toJson())
        AccountManager.getInstance().saveAccount(guest)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(BrowseSyncViewModel.SHARED_PREFERENCES_CURRENT_ACCOUNT_KEY, AccountManager.getAccountKey(guest)).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(until { views(activity.window.decorView).any { it.javaClass.simpleName == "MapView" }.takeIf { it } } == true)
    }

    @Test
    fun aPortalThatIsDownIsReportedAsNotResponding() {
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(activity, "Enterprise portal")
        textView(activity, "Portal URL").text = "http://localhost:$closedPort"
        tap(activity, "Sign in")
        val messages = until { ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() }
            .takeIf { "The portal did not respond." in it } }
        assertTrue(messages.toString(), messages != null)
    }

    @Test
    fun aSelfSignedPortalAsksWhetherToTrustItsCertificateAndGoesOnToSignInOnceTrusted() {
        val url = server.serveHttps(0)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(activity, "Enterprise portal")
        textView(activity, "Portal URL").text = url
        tap(activity, "Sign in")
        val prompt = until { ShadowDialog.getShownDialogs().filterIsInstance<android.app.AlertDialog>().firstOrNull { shadowOf(it).title?.toString() == url } }!!
        prompt.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        val started = until { shadowOf(activity).nextStartedActivity }
        assertEquals(DefaultOAuthIntentReceiver::class.java.name, started?.component?.className)
    }

    @Test
    fun namedUserSignsInWithThePortalUrlAndReachesBrowseWithOwnMapsAndFavorites() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(activity, "Enterprise portal")
        textView(activity, "Portal URL").text = server.url()
        tap(activity, "Sign in")
        // Android starts the app's OAuth receiver, which opens the portal's sign-in page in a browser; the
        // browser posts the form and the portal sends it back to the app's redirect URI with a code.
        val receiver = Robolectric.buildActivity(DefaultOAuthIntentReceiver::class.java,
            until { shadowOf(activity).nextStartedActivity }).setup()
        val page = until { shadowOf(receiver.get()).nextStartedActivity }!!.dataString
        val form = URL(page).openConnection() as HttpURLConnection
        form.instanceFollowRedirects = false
        form.requestMethod = "POST"
        form.doOutput = true
        form.outputStream.use { it.write("username=alice&password=wonderland".toByteArray()) }
        receiver.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(form.getHeaderField("Location"))))
        // River Trails is in her favourites; Tree Survey is her own unshared map.
        val sections = listOf("Favorites", "River Trails", "My maps", "Tree Survey")
        val seen = browse(activity, sections)
        assertEquals(seen.toString(), sections, seen.filter { it in sections }.distinct())
    }
}
