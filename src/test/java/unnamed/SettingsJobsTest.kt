package unnamed

import android.content.Intent
import android.content.RestrictionsManager
import android.os.Bundle
import com.esri.arcgisruntime.mapping.view.MapView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.android.controller.ActivityController
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.account.AccountManager
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver
import com.esri.arcgisruntime.security.UserCredential
import com.esri.explorer.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.esri.apps.legacy.BusProvider
import com.squareup.otto.Subscribe
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** Enterprise sign-in through the portal's page takes the user's units; settings show them, post the photo size and close. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest : PortalJobsBase() {
    /** Starts the app with the account saved as the active one and waits until Browse shows all the titles. */
    private fun browseOf(account: Account, vararg titles: String): ActivityController<MainActivity> {
        AccountManager.getInstance().saveAccount(account)
        AccountManager.getInstance().setActiveAccount(account)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(BrowseSyncViewModel.SHARED_PREFERENCES_CURRENT_ACCOUNT_KEY, AccountManager.getAccountKey(account)).commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { shown(*titles) }
        return controller
    }

    private fun shown(vararg titles: String) = windows().flatMap { all(it) }.filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.containsAll(titles.toList())

    private fun alice() = Account(loaded(Portal(server.url(), true).apply { credential = UserCredential("alice", "wonderland") }))

    private fun openSettings() {
        val toolbar = windows().flatMap { all(it) }.first { it is Toolbar && it.menu.findItem(com.esri.explorer.R.id.eaf_account_menu_item) != null } as Toolbar
        toolbar.menu.performIdentifierAction(com.esri.explorer.R.id.eaf_account_menu_item, 0)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    }

    private fun button(id: Int) {
        windows().last().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
    }

    private fun waitFor(what: () -> Boolean) {
        for (i in 0 until 300) if (what()) return else { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }
    }

    @Test
    fun enterprisePortalSignInWithOAuthReachesBrowseWithTheUsersUnits() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        waitFor { activity.findViewById<View>(com.esri.explorer.R.id.auth_methods_group) != null }
        activity.findViewById<ViewGroup>(com.esri.explorer.R.id.auth_methods_group).getChildAt(1).performClick()
        waitFor { activity.findViewById<View>(com.esri.explorer.R.id.portal_url) != null }
        activity.findViewById<EditText>(com.esri.explorer.R.id.portal_url).setText(server.url())
        (activity.findViewById<View>(com.esri.explorer.R.id.portal_url).parent as ViewGroup).getChildAt(1).performClick()
        // The runtime opens its OAuth receiver, which sends the user to the portal's login page in a browser.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val receiver = Robolectric.buildActivity(DefaultOAuthIntentReceiver::class.java, shadowOf(activity).nextStartedActivity).create().start().resume()
        val login = shadowOf(receiver.get()).nextStartedActivity.dataString
        // The browser signs bob in; the portal redirects back to the receiver.
        val connection = URL("$login&username=bob&password=builder").openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        receiver.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location"))))
        waitFor { "My maps" in texts(activity.window.decorView) }
        assertTrue(texts(activity.window.decorView).toString(), "My maps" in texts(activity.window.decorView))
        // Bob's portal units are English, so the app measures in imperial units.
        assertEquals("imperial", PreferenceManager.getDefaultSharedPreferences(activity).getString("eaf_setting_unit_type", null))
        controller.pause().stop().destroy()
    }

    @Test
    fun settingsShowThePortalsImperialUnitsPostThePhotoSizeAndClose() {
        val portal = loaded(Portal(server.url(), true).apply { credential = UserCredential("bob", "builder") })
        browseOf(Account(portal), "My maps")
        val sizes = mutableListOf<Int>()
        val listener = object { @Subscribe fun on(event: PhotoAttachmentItemSizePreferenceChangeEvent) { sizes += event.size } }
        BusProvider.getInstance().register(listener)
        openSettings()
        tap("Photo attachment size")
        tap("Large")
        assertEquals(listOf(1280), sizes)
        tap("Units")
        // The portal set imperial units; the distance list offers imperial units only and has one chosen.
        assertTrue(windows().flatMap { all(it) }.any { it is TextView && it.isShown && it.text.toString() == "Imperial" })
        assertTrue(windows().flatMap { all(it) }.any { it is TextView && it.isShown && it.text.toString() == "Feet" })
        BusProvider.getInstance().unregister(listener)
        // Back from Units, then closing the settings dialog must not crash.
        repeat(2) {
            all(windows().last().findViewById<Toolbar>(com.esri.explorer.R.id.eaf_toolbar)).first { it is ImageButton }.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
        }
    }

    @Test
    fun signOutAsksFirstThenReturnsToTheStartScreen() {
        browseOf(alice(), "My maps")
        openSettings()
        assertTrue(shown("Signed in as", "Alice Walker", "alice"))
        tap("Sign out")
        button(android.R.id.button2)
        assertFalse(AccountManager.getInstance().activeAccount.isGuest)
        tap("Sign out")
        button(android.R.id.button1)
        waitFor { shown("Enterprise portal", "Guest") }
        assertTrue(shown("Enterprise portal", "Guest"))
        assertNull(AccountManager.getInstance().activeAccount)
    }

    @Test
    fun guestSeesMetricUnitsAndSignsInFromSettings() {
        browseOf(Account(loaded(Portal(server.url(), false))), "Featured maps")
        openSettings()
        tap("Units")
        // No portal user gives the guest units: the settings default applies, not "Not set".
        assertTrue(shown("Unit system", "Metric", "Meters"))
        // The back key goes back one screen to the settings root, where the guest signs in.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { windows().last().dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
        tap("Sign in")
        waitFor { shown("Enterprise portal", "Guest") }
        assertTrue(shown("Enterprise portal", "Guest"))
    }

    @Test
    fun settingsCloseWhenTheSystemRecreatesTheScreenAndOpenAgain() {
        val controller = browseOf(Account(loaded(Portal(server.url(), false))), "Featured maps")
        openSettings()
        // A configuration change recreates the activity and the dialog fragment, without its view controller.
        controller.recreate()
        waitFor { shown("Featured maps") }
        assertFalse(shown("Units"))
        openSettings()
        assertTrue(shown("Units"))
    }

    @Test
    fun settingsStayOpenWhenThePreferencesAreCleared() {
        browseOf(Account(loaded(Portal(server.url(), false))), "Featured maps")
        openSettings()
        // A newer platform reports the clearing to the listeners with a null key.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit()
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
        assertTrue(shown("Units"))
    }

    @Test
    fun wifiOnlyDownloadsRefuseToStartOffWifi() {
        browseOf(alice(), "Parks Field Guide")
        openSettings()
        tap("Download on Wi-Fi only")
        all(windows().last().findViewById<Toolbar>(com.esri.explorer.R.id.eaf_toolbar)).first { it is ImageButton }.performClick()
        windows().flatMap { all(it) }.first { it.contentDescription == "Download Parks Field Guide" && it.isShown }.performClick()
        waitFor { shown("Downloads are limited to Wi-Fi.") }
        assertTrue(shown("Downloads are limited to Wi-Fi."))
        // Its Settings action opens Settings.
        windows().flatMap { all(it) }.first { it is android.widget.Button && it.text == "Settings" && it.isShown }.performClick()
        waitFor { shown("Settings", "Units") }
        assertTrue(shown("Settings", "Units"))
    }

    @Test
    fun aboutShowsTheVersionAndSendsFeedbackByMail() {
        val activity = browseOf(alice(), "My maps").get()
        openSettings()
        tap("About")
        assertTrue(shown("Version", com.esri.explorer.BuildConfig.VERSION_NAME, "Build", "${com.esri.explorer.BuildConfig.VERSION_CODE}"))
        tap("Send feedback")
        // A chooser of the mail apps, with the mail inside.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(com.esri.explorer.BuildConfig.VERSION_NAME))
    }

    @Test
    fun managedConfigurationSignsInToThePortalItNames() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(RestrictionsManager::class.java))
            .setApplicationRestrictions(Bundle().apply { putString("portalURL", server.url()); putBoolean("anonymousAccess", true) })
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { shown("Featured maps", "City Parks") }
        assertTrue(shown("Featured maps", "City Parks"))
        assertEquals(server.url(), AccountManager.getInstance().activeAccount.portalUrl)
    }

    @Test
    fun linkToAnotherPortalAsksToSignOutThenOpensTheMapThere() {
        val controller = browseOf(alice(), "My maps")
        // The same stand-in portal under another host name is another portal to the app.
        val other = server.url().replace("localhost", "127.0.0.1")
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("arcgis-explorer://?portalURL=$other&itemID=a1000000000000000000000000000001&anonymousAccess=true")))
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
        assertTrue(shown("Are you sure you want to sign out?"))
        button(android.R.id.button1)
        waitFor { windows().flatMap { all(it) }.any { it is MapView && it.isShown } }
        assertTrue(windows().flatMap { all(it) }.any { it is MapView && it.isShown })
        assertEquals(other, AccountManager.getInstance().activeAccount.portalUrl)
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun turningShowGroupsOffInSettingsFlattensBrowseToSharedWithMe() {
        browseOf(alice(), "Groups", "My maps")
        openSettings()
        tap("Show groups")
        all(windows().last().findViewById<Toolbar>(com.esri.explorer.R.id.eaf_toolbar)).first { it is ImageButton }.performClick()
        waitFor { "Shared with me" in texts(windows().first()) }
        val seen = texts(windows().first())
        assertTrue(seen.toString(), seen.containsAll(listOf("My maps", "Shared with me")) && "Groups" !in seen)
    }
}
