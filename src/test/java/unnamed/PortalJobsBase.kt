package unnamed

import com.esri.apps.authentication.account.AccountManager
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit
import stubs.portal.PortalServer

/** Job tests against the stand-in portal on a free port, started and stopped around each test. */
abstract class PortalJobsBase {
    protected lateinit var server: PortalServer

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
}
