package unnamed

import android.app.Activity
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
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.esri.arcgisruntime.security.AuthenticationManager
import org.robolectric.util.ReflectionHelpers
import stubs.portal.PortalServer
import java.util.concurrent.TimeUnit

/** Job tests against the stand-in portal on a free port, started and stopped around each test, and what they share. */
abstract class PortalJobsBase {
    protected lateinit var server: PortalServer

    /** Runs at each step of [shows], after the main looper has run. */
    protected var eachStep: () -> Unit = {}

    @Before
    fun startPortal() {
        // Each test starts the app afresh, as a new process would: no account or credential is left from another test.
        ReflectionHelpers.setStaticField(AccountManager::class.java, "sInstance", null)
        AuthenticationManager.CredentialCache.clear()
        server = PortalServer.start(0)
    }

    @After
    fun stopPortal() {
        server.stop()
    }

    protected fun loaded(portal: Portal): Portal {
        portal.loadAsync()
        for (i in 0 until 500) if (portal.loadStatus == LoadStatus.LOADED || portal.loadStatus == LoadStatus.FAILED_TO_LOAD) break else Thread.sleep(10)
        return portal
    }

    protected fun named(password: String) =
        loaded(Portal(server.url(), true).apply { credential = UserCredential("alice", password) })

    protected fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.isShown) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    protected fun launch(account: Account): Activity {
        AccountManager.getInstance().saveAccount(account)
        AccountManager.getInstance().setActiveAccount(account)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(BrowseSyncViewModel.SHARED_PREFERENCES_CURRENT_ACCOUNT_KEY, AccountManager.getAccountKey(account)).commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Waits until the window (or [root]) shows all the titles and none of [gone]. */
    protected fun shows(activity: Activity, vararg titles: String, gone: List<String> = emptyList(),
                      root: () -> View = { activity.window.decorView }): List<String> {
        var seen = listOf<String>()
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            eachStep()
            seen = texts(root())
            if (titles.all { it in seen } && gone.none { it in seen }) break
            Thread.sleep(20)
        }
        return seen
    }

    protected fun <T : View> find(v: View, type: Class<T>, text: String? = null): T? {
        if (type.isInstance(v) && (text == null || (v as TextView).text.toString() == text)) return type.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), type, text)?.let { return it }
        return null
    }

    /** The card of the browse item with this title. */
    protected fun card(activity: Activity, title: String): View =
        generateSequence(find(activity.window.decorView, TextView::class.java, title) as View) { it.parent as? View }
            .first { it.id == com.esri.explorer.R.id.browse_item }
}
