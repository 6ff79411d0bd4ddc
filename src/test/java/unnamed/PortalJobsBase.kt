package unnamed

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.account.AccountManager
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationManager
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import com.esri.arcgisruntime.security.UserCredential
import com.esri.explorer.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit
import stubs.portal.PortalServer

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

    /** Runs the main looper and waits until [what] answers, at most a minute of app time. */
    protected fun <T> until(what: () -> T?): T? {
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            what()?.let { return it }
            Thread.sleep(40)
        }
        return null
    }

    protected fun windows(): List<View> = ReflectionHelpers.getField(
        ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews")

    protected fun tap(text: String) {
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

    protected fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    protected fun named(password: String) =
        loaded(Portal(server.url(), true).apply { credential = UserCredential("alice", password) })

    protected fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.isShown) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    protected lateinit var controller: ActivityController<MainActivity>

    protected fun launch(account: Account, intent: android.content.Intent? = null): Activity {
        AccountManager.getInstance().saveAccount(account)
        AccountManager.getInstance().setActiveAccount(account)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(BrowseSyncViewModel.SHARED_PREFERENCES_CURRENT_ACCOUNT_KEY, AccountManager.getAccountKey(account)).commit()
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { controller = it }.get()
    }

    /** Waits until the window (or [root]) shows all the titles and none of [gone]. */
    protected fun shows(activity: Activity, vararg titles: String, gone: List<String> = emptyList(),
                      root: () -> View = { activity.window.decorView }): List<String> {
        var seen = listOf<String>()
        for (i in 0 until 600) {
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

    /** Whether the card of [title] comes to show the view [id] (waits up to about 6 s). */
    protected fun cardShows(activity: Activity, title: String, id: Int): Boolean {
        for (i in 0 until 300) {
            shows(activity, title)
            if (card(activity, title).findViewById<View>(id)?.isShown == true) return true
            Thread.sleep(20)
        }
        return false
    }

    /** A finger on the map at a place, held for [heldMs] (0: a tap), as the map view's touch listener takes it. */
    protected fun press(mapView: MapView, lon: Double, lat: Double, heldMs: Long = 800) {
        val at = mapView.locationToScreen(Point(lon, lat, SpatialReferences.getWgs84()))
        val down = SystemClock.uptimeMillis()
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x.toFloat(), at.y.toFloat(), 0))
        shadowOf(Looper.getMainLooper()).idleFor(heldMs, TimeUnit.MILLISECONDS)
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x.toFloat(), at.y.toFloat(), 0))
    }

    /** The card of the browse item with this title. */
    protected fun card(activity: Activity, title: String): View =
        generateSequence(find(activity.window.decorView, TextView::class.java, title) as View) { it.parent as? View }
            .first { it.id == com.esri.explorer.R.id.browse_item }
}
