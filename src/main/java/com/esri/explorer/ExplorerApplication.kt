/*
 * Sets up process-wide services when the app starts: a crash handler that empties the active
 * account's recent maps, a map-data-transfer component container published through
 * AppDependencyHolder, an orientation locker, date-time support and analytics. The shared state is
 * activityEvent. It is raised on every setCurrentActivity and feeds both the
 * AsyncActivityProviderImpl and the OrientationLocker. Through that provider it also reaches the
 * PermissionsDelegate and the message factory. initServices runs inside onCreate, so the container
 * exists before any activity reads it, and MainActivity reads permissionsDelegate from this
 * instance.
 */
package com.esri.explorer

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import com.esri.apps.androidattachments.AttachmentsCache
import com.esri.apps.androidcore.activities.AsyncActivityProviderImpl
import com.esri.apps.androidcore.activities.CurrentActivityMonitor
import com.esri.apps.androidcore.activities.OrientationLocker
import com.esri.apps.androidcore.application.installDefaultUncaughtExceptionHandler
import com.esri.apps.androidcore.permission.PermissionsDelegate
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.authentication.account.Account
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.commoncomponents.security.Cryptographer
import com.esri.apps.concurrency.toSuspend
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.legacy.CurrentActivityProvider
import com.esri.apps.legacy.application.BaseEsriMultiDexApplication
import com.esri.apps.legacy.function.Consumer
import com.esri.apps.mapdatatransfer.download.mmpk.MmpkDownloadServiceProxy
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadServiceProxy
import com.esri.apps.mapdatatransfer.download.preplannedmaparea.PreplannedMapAreaDownloadServiceProxy
import com.esri.apps.mapdatatransfer.sync.SyncMapServiceProxy
import com.google.common.base.Supplier
import com.jakewharton.threetenabp.AndroidThreeTen
import unnamed.AnalyticsTracker
import unnamed.AppDependencyHolder
import unnamed.ApplicationContextProvider
import unnamed.ApplicationContextReference
import unnamed.AttachmentsAwareMessageFactory
import unnamed.MapDataTransferComponentProviderImpl

class ExplorerApplication : BaseEsriMultiDexApplication(), CurrentActivityProvider {

    /**
     * Carries the current activity, or null when there is none, to every component built on it.
     */
    private val activityEvent = RaisableEventImpl<Activity?>()
    val permissionsDelegate: PermissionsDelegate
    private val activityProvider = AsyncActivityProviderImpl(activityEvent)

    /**
     * Property initializers and init blocks run in declaration order, so activityProvider is
     * already set when this block runs.
     */
    init {
        permissionsDelegate = PermissionsDelegate(activityProvider)
    }

    override fun onCreate() {
        super.onCreate()
        // The lambda runs on an uncaught exception and clears the active account's recent-maps
        // list through clearRecentMaps.
        installDefaultUncaughtExceptionHandler { clearRecentMaps() }
        initServices()
        configureOrientationLock()
        AndroidThreeTen.init(this)
        AnalyticsTracker.getInstance().init(this, METRICS_URL, METRICS_LEVEL)
        registerComponentCallbacks(object : ComponentCallbacks2 {
            override fun onConfigurationChanged(newConfig: Configuration?) {

            }

            override fun onLowMemory() {

            }

            override fun onTrimMemory(level: Int) {
                // Pending analytics are sent only when the UI is hidden or the trim level is
                // COMPLETE; all other trim levels are ignored.
                if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                        || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                    AnalyticsTracker.getInstance().dispatch()
                }
            }
        })
        // The Supplier yields applicationContext only when the cache asks for it, not at this
        // call.
        AttachmentsCache.init(Supplier { applicationContext })
    }

    private fun initServices() {
        val applicationContextProvider = object: ApplicationContextProvider {
            override fun getContext(): Context = this@ExplorerApplication
        }
        // The context reference is used as a () -> Context, so the resource provider looks up
        // resources through applicationContextProvider.
        val resourceProvider = ResourceProviderImpl(ApplicationContextReference(applicationContextProvider) as () -> Context)
        // toSuspend turns the provider's get into a suspending call, so the message factory can
        // wait for an activity to exist.
        val attachmentsAwareMessageFactory = AttachmentsAwareMessageFactory(activityProvider::get.toSuspend())

        val app = this
        // CurrentActivityMonitor gets a new RaisableEventImpl rather than activityEvent, so
        // setCurrentActivity does not raise that monitor's event. Each service proxy is bound to
        // this application.
        val componentProvider = MapDataTransferComponentProviderImpl(
                activityProvider, app, CurrentActivityMonitor(app, RaisableEventImpl()), applicationContextProvider,
                resourceProvider, permissionsDelegate, attachmentsAwareMessageFactory,
                MmpkDownloadServiceProxy(app), PreplannedMapAreaDownloadServiceProxy(app),
                OnDemandMapAreaDownloadServiceProxy(app), SyncMapServiceProxy(app)
        )
        // MainActivity.configureMessageFactory reads this container, so it must be assigned before
        // any activity is created.
        AppDependencyHolder.appDependencyContainer = componentProvider
    }

    private fun configureOrientationLock() {
        // The threshold from resources separates compact devices from large ones.
        val smallestWidthForLargeDevice = resources.getInteger(R.integer.smallest_screen_width_large_device)
        val configurationMatrix = OrientationLocker.ConfigurationMatrix().apply {
            // On compact devices only portrait is allowed; large-device rules keep the defaults.
            compactDeviceRule.landscape.allowed = false
        }
        // The lambda reads resources.configuration each time it is called, so the locker sees the
        // current configuration and not a snapshot.
        val configurationP: () -> Configuration = { resources.configuration }
        OrientationLocker(activityEvent, smallestWidthForLargeDevice, configurationMatrix, configurationP)
    }

    override fun getArcGISRuntimeLicense(): String {
        // The license is kept only in encrypted form in a string resource and is decrypted again
        // on each call.
        return Cryptographer().decrypt(getString(R.string.arcgis_runtime_license_encrypted))
    }

    override fun setCurrentActivity(activity: Activity?) {
        super.setCurrentActivity(activity)
        // The event is raised after the base class records the activity, so activityProvider and
        // the orientation locker learn of each new activity or of null.
        activityEvent.raise(this, activity)
    }

    private fun clearRecentMaps() {
        // The account is changed and then saved. A null account or a null recent list leaves it
        // unchanged.
        AccountManager.getInstance().editAndSaveActiveAccount(Consumer<Account> { account ->
            if (account != null) {
                val recentMaps = account.mapsRecentsList
                if (recentMaps != null) {
                    recentMaps.clear()
                }
            }
        })
    }

    companion object {

        /**
         * Metrics URL passed to the analytics tracker.
         */
        private var METRICS_URL = "https://metrics.example"
        private var METRICS_LEVEL = 2 // the metrics level
        private val className = ExplorerApplication::class.java.simpleName
    }
}
