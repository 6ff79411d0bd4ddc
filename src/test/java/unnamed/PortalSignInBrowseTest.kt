/*
 * Drives MainActivity under Robolectric against the portal server from PortalJobsBase through
 * guest launches, enterprise sign-in, OAuth redirects, self-signed certificates and deep links,
 * then checks what Browse, the map view and the dialogs show. The private helpers walk the
 * window's shown views: views collects them depth-first, texts and textView read them, and tap
 * climbs to a clickable ancestor. Most waits go through until, which idles the main looper in 100
 * ms steps for up to 600 tries. Error checks read the message text of every dialog ShadowDialog
 * has recorded. enterprise is the usual start and leaves controller set for later intents.
 */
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
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver
import com.esri.arcgisruntime.internal.security.SelfSignedTrust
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
    /**
     * Hidden groups are still walked, but their children fail isShown too, because isShown
     * requires every ancestor to be visible, so nothing under them is collected.
     */
    private fun views(v: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (v.isShown) out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i), out)
        return out
    }

    /**
     * Takes an Activity rather than a View, so it sits beside the inherited texts. It returns the
     * text of every shown TextView in tree order, empty ones included.
     */
    private fun texts(activity: Activity) = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Matching the hint as well finds empty input fields such as the one labelled "Portal URL". If
     * nothing matches within until's tries, the !! fails the test.
     */
    private fun textView(activity: Activity, text: String) = until {
        views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text || it.hint?.toString() == text }
    }!!

    /**
     * Unlike the inherited tap, this one neither scrolls nor handles AdapterView rows. Reaching
     * the root without a clickable view ends in a cast failure.
     */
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
        // until's result is dropped, so a portal that never loads does not stop the test here.
        until { portal.takeIf { it.loadStatus == LoadStatus.LOADED } }
        val guest = Account(portal)
        AccountManager.getInstance().saveAccount(guest)
        // The stored key is the guest account's key, so the launched activity can find the saved
        // account.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(BrowseSyncViewModel.SHARED_PREFERENCES_CURRENT_ACCOUNT_KEY, AccountManager.getAccountKey(guest)).commit()
        val titles = listOf("City Parks", "River Trails", "Parks Field Guide")
        // browse falls back to the current texts when the titles never all appear, so the
        // assertion message lists what was shown.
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
        // takeIf turns false into null so until keeps waiting. Comparing with true turns a
        // timeout's null into a failed assertion.
        assertTrue(until { views(activity.window.decorView).any { it.javaClass.simpleName == "MapView" }.takeIf { it } } == true)
    }

    /** Starts the app and asks it to sign in to the portal at [url] from the start screen. */
    private fun enterprise(url: String): Activity {
        // Stored in controller so later steps can deliver new intents to this same activity.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get()
        tap(activity, "Enterprise portal")
        textView(activity, "Portal URL").text = url
        tap(activity, "Sign in")
        return activity
    }

    /** The app's OAuth receiver, started as Android starts it, which opens the portal's sign-in page in a browser. */
    private fun oauthReceiver(activity: Activity) =
        Robolectric.buildActivity(DefaultOAuthIntentReceiver::class.java, until { shadowOf(activity).nextStartedActivity }).setup()

    /** The browser posts the sign-in page's form; the portal sends it back to the app's redirect URI with a code. */
    private fun signInOnPage(activity: Activity) {
        val receiver = oauthReceiver(activity)
        // The receiver's started activity carries the sign-in page's URL as its data.
        val form = URL(until { shadowOf(receiver.get()).nextStartedActivity }!!.dataString).openConnection() as HttpURLConnection
        SelfSignedTrust.apply(form)
        // Redirects are left unfollowed so the Location header, the app's redirect URI with the
        // code, can be read and handed to the receiver as a VIEW intent.
        form.instanceFollowRedirects = false
        form.requestMethod = "POST"
        form.doOutput = true
        form.outputStream.use { it.write("username=alice&password=wonderland".toByteArray()) }
        receiver.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(form.getHeaderField("Location"))))
    }

    /**
     * Dialogs stay in ShadowDialog's record after closing, so this lists every non-empty message
     * shown during the test, not just the current one.
     */
    private fun messages() = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { t -> t.isNotEmpty() } }

    @Test
    fun aPortalThatIsDownIsReportedAsNotResponding() {
        // ServerSocket(0) binds a free port and closes it at once, so the URL points at a port
        // where nothing listens.
        enterprise("http://localhost:${java.net.ServerSocket(0).use { it.localPort }}")
        val messages = until { messages().takeIf { "The portal did not respond." in it } }
        assertTrue(messages.toString(), messages != null)
    }

    @Test
    fun aBlankPortalUrlIsAnsweredAsNotValid() {
        enterprise(" ")
        // Comparing the whole list also checks that exactly one message appeared.
        assertEquals(listOf("The portal URL is not valid."), until { messages().takeIf { it.isNotEmpty() } })
    }

    @Test
    fun aLinkToAPortalThatIsDownReportsItOnce() {
        val link = "arcgis-explorer://?portalURL=http://localhost:${java.net.ServerSocket(0).use { it.localPort }}/&itemID=a1000000000000000000000000000001"
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        until { messages().takeIf { it.isNotEmpty() } }
        // Three more seconds let any repeated report appear before the list is checked for a
        // single message.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertEquals(listOf("The portal did not respond."), messages())
    }

    @Test
    fun aDeniedOAuthSignInShowsThePortalsReason() {
        val receiver = oauthReceiver(enterprise(server.url()))
        // The redirect carries an error and a description; the expected message is the app's own
        // wording, not the portal's.
        receiver.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("explorer-oauth://auth?error=access_denied&error_description="
            + Uri.encode("You do not have permissions to access this application."))))
        assertEquals(listOf("This account lacks a required permission."), until { messages().takeIf { it.isNotEmpty() } })
    }

    @Test
    fun aSelfSignedPortalIsTrustedOnceAndSignInReachesBrowse() {
        val url = server.serveHttps(0)
        stubs.device.StorageVolumes.install(RuntimeEnvironment.getApplication())
        val system = stubs.device.SystemServices(RuntimeEnvironment.getApplication())
        // Only shows calls eachStep; browse waits through until, so poll runs during the shows
        // calls inside cardShows.
        eachStep = { system.poll() }
        val activity = enterprise(url)
        // The certificate prompt is the AlertDialog whose title is exactly the portal URL.
        val prompts = { ShadowDialog.getShownDialogs().filterIsInstance<android.app.AlertDialog>().filter { shadowOf(it).title?.toString() == url } }
        until { prompts().firstOrNull() }!!.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        signInOnPage(activity)
        val seen = browse(activity, listOf("My maps", "Tree Survey"))
        assertTrue(seen.toString(), seen.contains("Tree Survey"))
        // The pause and idle give any late request time to raise another prompt; a size of one
        // means the certificate was asked about only once.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertEquals(1, prompts().size)
        // A map package downloads from the trusted portal as well.
        card(activity, "Parks Field Guide").findViewById<View>(com.esri.explorer.R.id.download).performClick()
        // shows with no titles returns after one step, giving the failure message the current
        // texts.
        assertTrue(shows(activity).toString(), cardShows(activity, "Parks Field Guide", com.esri.explorer.R.id.downloaded))
    }

    /**
     * Its certificate refused once, the portal's self data is not read, so the app signs in in its own WebView, which the
     * device drives as its browser: the WebView's client asks about the certificate, shows the form and takes the approval.
     */
    @Test
    fun aSelfSignedPortalRefusedOnceSignsInInTheAppsWebViewAndReachesBrowse() {
        val url = server.serveHttps(0)
        val device = stubs.device.Intents()
        val activity = enterprise(url)
        // device.step may return a different controller as activities start, so top is reassigned
        // on every wait and always names the one to drive.
        var top: org.robolectric.android.controller.ActivityController<out Activity> = controller
        val prompt = { until { top = device.step(top); ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as android.app.AlertDialog? }!! }
        // The first prompt is refused and the second accepted; each prompt call steps the device
        // until a dialog is showing.
        prompt().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        prompt().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        val own = prompt()  // the WebView's own prompt, for the sign-in page
        assertTrue(shadowOf(own).title.toString(), shadowOf(own).title.toString().startsWith("$url/sharing/rest/oauth2/authorize"))
        own.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Typing is retried until the page has a username field, since command returns false
        // before then.
        assertTrue(until { top = device.step(top); device.command("type", "#username alice", top).takeIf { it } } == true)
        device.command("type", "#password wonderland", top)
        device.command("tap", "Sign in", top)
        // From here every shows step also advances the device, so the redirect back to the app can
        // reach it.
        eachStep = { top = device.step(top) }
        val seen = shows(activity, "My maps", "Tree Survey")
        assertTrue(seen.toString(), seen.contains("Tree Survey"))
    }

    @Test
    fun namedUserSignsInWithThePortalUrlAndReachesBrowseWithOwnMapsAndFavorites() {
        val activity = enterprise(server.url())
        signInOnPage(activity)
        // River Trails is in her favourites; Tree Survey is her own unshared map.
        val sections = listOf("Favorites", "River Trails", "My maps", "Tree Survey")
        val seen = browse(activity, sections)
        // filter then distinct keeps first-appearance order, so this also checks that Favorites
        // and River Trails come before My maps and Tree Survey.
        assertEquals(seen.toString(), sections, seen.filter { it in sections }.distinct())
    }

    @Test
    fun anOAuthSessionOutlivesItsFirstTokenAndOpensHerOwnMapByLink() {
        val activity = enterprise(server.url())
        signInOnPage(activity)
        browse(activity, listOf("My maps", "Tree Survey"))
        // The portal server's clock moves on before the link opens; the link carries only an item
        // ID, with no portal URL, so the open must use the current session.
        server.advanceClock(7300000)
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("arcgis-explorer://?itemID=a1000000000000000000000000000005")))
        // A map that never reaches LOADED leaves null, and the assertion message then lists the
        // dialogs shown.
        val map = until { views(activity.window.decorView).filterIsInstance<MapView>().firstOrNull { it.map?.loadStatus == LoadStatus.LOADED } }
        assertTrue(messages().toString(), map != null)
    }
}
