package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Looper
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

    private fun windows(): List<View> = ReflectionHelpers.getField(
        ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews")

    private fun tap(text: String) {
        var found = { windows().reversed().flatMap { w -> all(w) }.firstOrNull { it is TextView && it.isShown && it.text.toString() == text } }
        for (i in 0 until 5) if (found() == null) {
            all(windows().last()).filterIsInstance<RecyclerView>().forEach { it.scrollBy(0, 300) }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        }
        var view = found()!!
        while (!view.isClickable && view.parent !is AdapterView<*>) view = view.parent as View
        (view.parent as? AdapterView<*>)?.let { it.performItemClick(view, it.getPositionForView(view), 0) } ?: view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
    }

    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    @Test
    fun settingsShowThePortalsImperialUnitsPostThePhotoSizeAndClose() {
        val portal = loaded(Portal(server.url(), true).apply { credential = UserCredential("bob", "builder") })
        browseOf(Account(portal), "My maps")
        val sizes = mutableListOf<Int>()
        val listener = object { @Subscribe fun on(event: PhotoAttachmentItemSizePreferenceChangeEvent) { sizes += event.size } }
        BusProvider.getInstance().register(listener)
        val toolbar = windows().flatMap { all(it) }.first { it is Toolbar && it.menu.findItem(com.esri.explorer.R.id.eaf_account_menu_item) != null } as Toolbar
        toolbar.menu.performIdentifierAction(com.esri.explorer.R.id.eaf_account_menu_item, 0)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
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
}
