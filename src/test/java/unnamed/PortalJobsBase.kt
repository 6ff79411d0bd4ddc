package unnamed

import com.esri.apps.authentication.account.AccountManager
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.AuthenticationManager
import org.junit.After
import org.junit.Before
import org.robolectric.util.ReflectionHelpers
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
}
