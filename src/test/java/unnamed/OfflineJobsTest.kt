/*
 * End-to-end offline tests that run the app under Robolectric against the base class's test
 * server, with a device storage volume installed and system services polled on every wait step.
 * They download map packages and preplanned or on-demand areas from browse cards, then open them
 * offline, sync them, remove them and count the server's replicas. They also drive notifications
 * for failure, retry and cancel, and check a few service and card view-model cases directly. The
 * helpers chain: start installs the device pieces and launches, riverTrailsAreas and
 * downloadedRiverfront build on it, and opened waits for a loaded map view. A system property
 * slows the server's downloads, and it is cleared after each test.
 */
package unnamed

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.apps.authentication.account.Account
import com.esri.apps.browse.DownloadInfo
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.viewmodels.BrowseItemViewModel
import com.esri.apps.geodatabaseutilities.SyncGeodatabaseInfo
import com.esri.apps.geodatabaseutilities.UnregisterGeodatabaseUtility
import com.esri.apps.event.plusAssign
import com.esri.apps.mapdatatransfer.sync.SyncMapService
import com.esri.apps.mapdatatransfer.sync.SyncMapServiceImpl
import com.esri.apps.mapdatatransfer.sync.awaitSync
import com.esri.apps.mapdatatransferui.MapAreaConstrainingView
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.explorer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import stubs.device.StorageVolumes
import stubs.device.SystemServices
import java.net.URL

/** Offline jobs from the browse cards of a named user, with the device's storage volume and its started services. */
@RunWith(RobolectricTestRunner::class)
class OfflineJobsTest : PortalJobsBase() {
    /**
     * Set by start and used by the retry and cancel tests to tap notification actions, so start
     * must run before either of them.
     */
    private lateinit var system: SystemServices

    /**
     * Installs the storage volume before launch and makes each wait step poll the system services,
     * so started services run while the test waits. An optional link intent is handed to the
     * launch.
     */
    private fun start(link: Intent? = null): Activity {
        val app = RuntimeEnvironment.getApplication()
        StorageVolumes.install(app)
        system = SystemServices(app)
        eachStep = { system.poll() }
        return launch(Account(named("wonderland")), link)
    }

    /** Waits until a shown notification's text has [text]. */
    private fun notified(activity: Activity, text: String) = (0 until 300).any {
        // Runs up to 300 rounds of one shows pass, a 20 ms sleep, and a substring check against
        // every notification's EXTRA_TEXT. It answers true at the first match and false after
        // about 6 seconds of sleeping.
        shows(activity)
        Thread.sleep(20)
        shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications
            .any { text in "${it.extras.getCharSequence(Notification.EXTRA_TEXT)}" }
    }

    /**
     * Clears the download throttle after every test, so a test that sets
     * stubs.portal.bytesPerSecond and fails before clearing it does not slow the next one.
     */
    @After
    fun fastDownloads() {
        System.clearProperty("stubs.portal.bytesPerSecond")
    }

    /** Starts the app and opens River Trails' offline areas. */
    private fun riverTrailsAreas(): Activity {
        val activity = start()
        shows(activity, "River Trails")
        card(activity, "River Trails").performClick()
        shows(activity, "Riverfront area")
        return activity
    }

    /** Downloads Riverfront area from River Trails' areas. */
    private fun downloadedRiverfront(): Activity {
        val activity = riverTrailsAreas()
        card(activity, "Riverfront area").findViewById<View>(R.id.download).performClick()
        // The assertion message is the screen's shown text, which tells what was on screen if the
        // card never reached its downloaded state.
        val downloaded = cardShows(activity, "Riverfront area", R.id.downloaded)
        assertTrue(shows(activity).toString(), downloaded)
        return activity
    }

    /** Opens the card's map and waits until its map view has loaded it. */
    private fun opened(activity: Activity, title: String): MapView {
        card(activity, title).performClick()
        // The first map view whose map reports LOADED is taken, and until is expected to produce
        // one, hence the !!.
        return until { all(activity.window.decorView).filterIsInstance<MapView>().firstOrNull { it.map?.loadStatus == LoadStatus.LOADED } }!!
    }

    /** How many replicas the portal's Trails feature service has registered. */
    private fun trailsReplicas() = JSONArray(URL(server.url() + "/arcgis/rest/services/Trails/FeatureServer/replicas?f=json").readText()).length()

    @Test
    fun aMapPackageDownloadsFromItsCard() {
        val activity = start()
        shows(activity, "Parks Field Guide")
        card(activity, "Parks Field Guide").findViewById<View>(R.id.download).performClick()
        val downloaded = cardShows(activity, "Parks Field Guide", R.id.downloaded)
        assertTrue(shows(activity).toString(), downloaded)
    }

    @Test
    fun aDownloadedMapPackageOpensWithTheNetworkOff() {
        val activity = start()
        shows(activity, "Parks Field Guide")
        card(activity, "Parks Field Guide").findViewById<View>(R.id.download).performClick()
        assertTrue(shows(activity).toString(), cardShows(activity, "Parks Field Guide", R.id.downloaded))
        // From here every request to the server fails, so the map must open from files on the
        // device.
        server.setUnreachable(true)
        val map = opened(activity, "Parks Field Guide").map
        // The parks come from the package's geodatabase, the basemap from its tile package, which bounds it.
        assertTrue((map.operationalLayers.single() as FeatureLayer).featureTable is GeodatabaseFeatureTable)
        val streets = map.basemap.baseLayers.single() as ArcGISTiledLayer
        assertTrue(streets.tileCache != null && streets.loadStatus == LoadStatus.LOADED && streets.fullExtent != null)
    }

    @Test
    fun aLinkToAMapPackageNotOnTheDeviceDownloadsItAndOpensItAtTheLinksCentre() {
        // Cold: the link's item and Featured's are made at once, on two threads.
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("arcgis-explorer://?itemID=a1000000000000000000000000000004&center=45.52,-122.68&scale=20000")))
        // The Open map prompt shows in the newest window rather than in the activity's own.
        shows(activity, "Open map", root = { windows().last() })
        // One item stands for one id: Featured's card and On device's both show the package downloaded.
        assertTrue(shows(activity).toString(), until { activity.findViewById<RecyclerView>(R.id.browse_item_recycler_view).scrollToPosition(0); shows(activity); all(activity.window.decorView).filter { it.id == R.id.browse_item && find(it, TextView::class.java, "Parks Field Guide") != null }
            .takeIf { it.size == 2 && it.all { c -> c.findViewById<View>(R.id.downloaded).isShown } } } != null)
        tap("Open map")
        // The map view counts as opened at the link only once its scale is within 1 of the link's
        // 20000.
        val map = until { all(activity.window.decorView).filterIsInstance<MapView>().firstOrNull { it.map?.loadStatus == LoadStatus.LOADED && Math.abs(it.mapScale - 20000) < 1 } }
        assertEquals(shows(activity).toString(), "a1000000000000000000000000000004", map?.map?.item?.itemId)
    }

    @Test
    fun aPreplannedAreaOfAWebMapDownloadsFromItsCard() {
        // The download's automatic sync reaches the sync service; back in Browse, River Trails' card still says "Map areas".
        val activity = downloadedRiverfront()
        // notified returns false if no such notification appears within its 300 rounds.
        assertTrue(notified(activity, "Sync complete"))
        activity.onBackPressed()
        assertTrue("Map areas" in shows(activity, "My maps", "Map areas"))
    }

    @Test
    fun anAreaRemovedWithoutNetworkIsNotListedAsDownloaded() {
        val activity = downloadedRiverfront()
        assertTrue(cardShows(activity, "Riverfront area", R.id.menu))
        // With the server unreachable, the removal and the fetch of the areas that follows both
        // run without network.
        server.setUnreachable(true)
        card(activity, "Riverfront area").findViewById<View>(R.id.menu).performClick()
        tap("Remove area")
        shows(activity, "Remove map area", root = { windows().last() })
        tap("OK")
        // The areas can't be fetched again, so none is listed: above all not the removed one as downloaded.
        assertTrue(shows(activity, gone = listOf("Riverfront area")).toString(), "Riverfront area" !in shows(activity))
    }

    @Test
    fun anAreaSyncedWithoutNetworkFailsAndItsCardSaysSo() {
        val activity = downloadedRiverfront()
        assertTrue(notified(activity, "Sync complete"))
        assertTrue(cardShows(activity, "Riverfront area", R.id.menu))
        server.setUnreachable(true)
        card(activity, "Riverfront area").findViewById<View>(R.id.menu).performClick()
        tap("Check for updates")
        assertTrue(notified(activity, "Sync failed"))
        // The failure notification's content intent must still be live for a tap on it to do
        // anything.
        assertFalse(shadowOf(notification(activity, "Sync failed").contentIntent).isCanceled)
        assertTrue(shows(activity, "Update failed").toString(), "Update failed" in shows(activity))
    }

    @Test
    fun wifiOnlyStopsAPreplannedAreaDownloadOffWifi() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes the Wi-Fi-only setting synchronously, before the app is started and reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.eaf_setting_download_on_wifi_key), true).commit()
        val activity = riverTrailsAreas()
        card(activity, "Riverfront area").findViewById<View>(R.id.download).performClick()
        assertTrue(shows(activity, "Downloads are limited to Wi-Fi.").contains("Downloads are limited to Wi-Fi."))
    }

    @Test
    fun removingADownloadedAreaUnregistersItsReplicas() {
        val activity = downloadedRiverfront()
        // Downloading the area registers exactly one replica on the Trails service.
        assertEquals(1, trailsReplicas())
        assertTrue(cardShows(activity, "Riverfront area", R.id.menu))
        card(activity, "Riverfront area").findViewById<View>(R.id.menu).performClick()
        tap("Remove area")
        // The confirmation comes once the area's local edits are counted.
        shows(activity, "Remove map area", root = { windows().last() })
        tap("OK")
        // Unregistering is not awaited here, so the replica count is polled until it reaches 0.
        assertEquals(0, until { trailsReplicas().takeIf { it == 0 } })
    }

    @Test
    fun aMapPackageDownloadCutOffByALostNetworkStartsAgainFromTheNotificationsRetry() {
        // At 100 bytes per second the download is still running when the progress layout and
        // controls are checked and when the server goes unreachable.
        System.setProperty("stubs.portal.bytesPerSecond", "100")
        val activity = start()
        shows(activity, "Parks Field Guide")
        card(activity, "Parks Field Guide").findViewById<View>(R.id.download).performClick()
        assertTrue(cardShows(activity, "Parks Field Guide", R.id.cancellable_progress_layout))
        // The cancel control shows its word and the status chip its own, at full size.
        val cancel = card(activity, "Parks Field Guide").findViewById<ImageView>(R.id.cancellable_image_button)
        val chip = card(activity, "Parks Field Guide").findViewById<ImageView>(R.id.update_available_indicator)
        // Compares the view heights with the drawables' intrinsic heights, so neither control is
        // drawn shrunk.
        assertTrue(cancel.drawable != null && cancel.height >= cancel.drawable.intrinsicHeight && chip.height >= chip.drawable.intrinsicHeight)
        server.setUnreachable(true)
        assertTrue(notified(activity, "Download failed"))
        // Not cancelled, and immutable: from Android 12 on, an app targeting API 31+ must say so.
        assertTrue(shadowOf(notification(activity, "Download failed").contentIntent).let { !it.isCanceled && it.isImmutable })
        server.setUnreachable(false)
        // Clearing the throttle lets the retried download finish quickly.
        System.clearProperty("stubs.portal.bytesPerSecond")
        // The block receives what the tap delivers and passes it to the activity controller as a
        // new intent, between pause and resume.
        system.tap("Download failed | Retry") { controller.pause().newIntent(it).resume() }
        assertTrue(shows(activity).toString(), cardShows(activity, "Parks Field Guide", R.id.downloaded))
    }

    @Test
    fun aDownloadsNotificationCancelsItThroughABroadcastOnlyTheAppGets() {
        System.setProperty("stubs.portal.bytesPerSecond", "100")
        val activity = riverTrailsAreas()
        card(activity, "Riverfront area").findViewById<View>(R.id.download).performClick()
        // Waits for any notification action titled Cancel, across all shown notifications.
        val cancel = until { shows(activity); shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications
            .flatMap { it.actions?.toList().orEmpty() }.firstOrNull { it.title == "Cancel" } }!!
        // The broadcast intent names the app's own package, so only the app receives it, and the
        // pending intent must carry FLAG_IMMUTABLE.
        assertEquals(activity.packageName, shadowOf(cancel.actionIntent).savedIntent.`package`)
        assertTrue(shadowOf(cancel.actionIntent).flags and PendingIntent.FLAG_IMMUTABLE != 0)
        system.tap("Riverfront area | Cancel") {}
        // After the cancel, the card goes back to showing its download button.
        assertTrue(shows(activity).toString(), cardShows(activity, "Riverfront area", R.id.download))
    }

    /** Without network River Trails' map does not load, so its sync ends without a result. */
    @Test
    fun aSyncThatEndsWithoutAResultFails() {
        server.setUnreachable(true)
        val service = SyncMapServiceImpl()
        var failed: SyncMapService.Id? = null
        service.syncMapFailed += { _, args -> failed = args.id }
        val map = ArcGISMap(PortalItem(Portal(server.url()), "a1000000000000000000000000000002"))
        // The id returned by syncMap must match the one carried by the failure event.
        val id = service.syncMap(SyncMapService.Parameters("alice", "a1000000000000000000000000000002", map, offlineMapPath = null, offlineMapTitle = "River Trails", userName = null))
        assertEquals(id, until { failed })
    }

    @Test
    fun awaitingASyncNotYetStartedReturnsOnceItHasFinished() {
        val service = SyncMapServiceImpl()
        var finished = false
        service.syncMapFinished += { _, _ -> finished = true }
        var finishedWhenAwaited: Boolean? = null
        // The coroutine records whether the finished event had fired by the time awaitSync
        // returned, so true shows that the await outlasted the sync.
        GlobalScope.launch(Dispatchers.Main) {
            service.awaitSync(SyncMapService.Parameters("alice", "a1000000000000000000000000000002", ArcGISMap(), offlineMapPath = null, offlineMapTitle = "River Trails", userName = null))
            finishedWhenAwaited = finished
        }
        assertEquals(true, until { finishedWhenAwaited })
    }

    /** A card's view model stops listening to its item out of view; the download ends meanwhile. */
    @Test
    fun aCardOutOfViewWhenItsDownloadEndsShowsNoProgressBackInView() {
        val item = BrowseItem("a1000000000000000000000000000004", "Parks Field Guide")
        // stub() gives a proxy of the requested interface whose every call returns null.
        item.downloadInfo = DownloadInfo(stub(), 40)
        val card = BrowseItemViewModel(item, stub(), stub(), stub(), stub())
        // Clearing downloadInfo before onActivated means the card must read the item's current
        // state on activation, not an event it missed.
        item.downloadInfo = null
        card.onActivated()
        assertNull(card.progressInfo)
    }

    /**
     * T must be an interface, as java.lang.reflect.Proxy requires. Every call returns null, so
     * calling a method with a primitive return type would throw.
     */
    private inline fun <reified T> stub(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun anOnDemandAreaDownloadsFromTheAddOfflineAreaDialog() {
        val activity = riverTrailsAreas()
        // Tries up to 100 rounds to find the toolbar menu item titled Add offline area, keeping
        // its menu so the item can be run. firstNotNullOf throws if none appears.
        val (menu, item) = (0 until 100).firstNotNullOf {
            shows(activity)
            all(activity.window.decorView).filterIsInstance<Toolbar>().map { it.menu }
                .flatMap { m -> (0 until m.size()).map { m to m.getItem(it) } }.firstOrNull { it.second.title == "Add offline area" }
        }
        menu.performIdentifierAction(item.itemId, 0)
        // The dialog's button reads "Loading map…" until the map, estimator and tools are set up.
        shows(activity, "Download area", root = { windows().last() })
        val dialogMap = all(windows().last()).filterIsInstance<MapView>().single()
        // The frame is the dialog map's visible extent. inFrame projects a map view's centre into
        // the frame's spatial reference and checks that it lies within the frame's x and y ranges.
        val frame = dialogMap.visibleArea.extent
        val inFrame = { m: MapView -> (GeometryEngine.project(m.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).targetGeometry,
            frame.spatialReference) as Point).let { it.x in frame.xMin..frame.xMax && it.y in frame.yMin..frame.yMax } }
        assertTrue(frame.toJson(), inFrame(dialogMap))
        tap("Download area")
        assertTrue(shows(activity).toString(), cardShows(activity, "River Trails Area 1", R.id.downloaded))
        // The area opens where the dialog's map was.
        assertTrue(frame.toJson(), inFrame(opened(activity, "River Trails Area 1")))
    }

    @Test
    fun anAreaAddedFromTheMenuOfAMapOtherThanTheOpenOneIsNamedAfterThatMap() {
        val activity = start()
        shows(activity, "City Parks")
        opened(activity, "City Parks")
        // Backs out of up to three screens until River Trails is shown.
        for (i in 0 until 3) if ("River Trails" !in shows(activity)) activity.onBackPressed()
        card(activity, "River Trails").findViewById<View>(R.id.menu).performClick()
        tap("Add offline area")
        // The proposed area name is read from the newest window, the dialog's.
        val seen = shows(activity, "River Trails Area 1", root = { windows().last() })
        assertTrue(seen.toString(), "River Trails Area 1" in seen)
    }

    @Test
    fun anOnDemandAreaDownloadsAtTheLevelOfDetailChosenInItsPicker() {
        val activity = start()
        shows(activity, "City Parks")
        card(activity, "City Parks").findViewById<View>(R.id.menu).performClick()
        tap("Add offline area")
        // The picker shows Room (1:141) before any choice, and the later taps move it to Street
        // (1:4,514).
        shows(activity, "Room (1:141)", root = { windows().last() })
        // The area frame is centred on the viewpoint, midway between the header and the name panel; a bookmark centres its place there.
        val dialog = windows().last()
        val dialogMap = all(dialog).filterIsInstance<MapView>().single()
        val centre = { dialogMap.locationToScreen(dialogMap.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).targetGeometry as Point) }
        val frame = until { all(dialog).filterIsInstance<MapAreaConstrainingView>().single().constrainingRect }!!
        val top = { v: View -> IntArray(2).also(v::getLocationOnScreen)[1] }
        val header = dialog.findViewById<View>(R.id.header)
        // constrainingRect is in the map view's coordinates, so its centre is compared directly
        // with the viewpoint's screen point, within 1 px. Offset by the map's top, it is then
        // compared with the midpoint between the header's bottom and the panel's top.
        assertEquals(frame.exactCenterY(), centre().y.toFloat(), 1f)
        assertEquals((top(header) + header.height + top(dialog.findViewById(R.id.name_lod_panel))) / 2f, top(dialogMap) + frame.exactCenterY(), 1f)
        tap("Bookmarks")
        tap("Rose Garden")
        // The screen point of the bookmark extent's centre must equal that of the current
        // viewpoint, so the bookmark's place lands on the frame's centre.
        assertEquals(dialogMap.locationToScreen(dialogMap.map.bookmarks.first { it.name == "Rose Garden" }.viewpoint.targetGeometry.extent.center), centre())
        tap("Room (1:141)")
        tap("Street (1:4,514)")
        shows(activity, "Street (1:4,514)", root = { windows().last() })
        tap("Download area")
        // Download area lands on City Parks' areas list, as goBackToItem sends it.
        assertTrue(shows(activity).toString(), cardShows(activity, "City Parks Area 1", R.id.downloaded))
        // The area's package keeps its tiled basemap down to the chosen level (the map screen then lifts the limit).
        val area = MobileMapPackage(activity.getExternalFilesDir(null)!!.walk().first { it.name == "map.json" }.parentFile.parent).apply { loadAsync() }
        until { area.takeIf { it.loadStatus == LoadStatus.LOADED } }
        // A maxScale within 1 of 4514 matches the Street level chosen in the picker.
        assertEquals(4514.0, area.maps.single().basemap.baseLayers.single().maxScale, 1.0)
        // Its Rose Garden carries its attachment, held on the device as the popup's attachments cache reads it offline.
        server.setUnreachable(true)
        val parks = (area.maps.single().operationalLayers.single() as FeatureLayer).featureTable
        // This query runs with the server unreachable, so the feature and its attachment come from
        // the package.
        val rose = parks.queryFeaturesAsync("NAME", "Rose Garden", true).get().single() as ArcGISFeature
        val attachment = rose.fetchAttachmentsAsync().get().single()
        assertTrue(attachment.name, attachment.hasFetchedData())
        // Reading all 90 bytes back offline shows that the attachment's data was stored, not only
        // its metadata.
        assertEquals(90, attachment.fetchDataAsync().get().readBytes().size)
        // Opened offline, a tap on Rose Garden gives its popup, whose Inspections row lists both records.
        val garden = rose.geometry.extent.center
        press(opened(activity, "City Parks Area 1"), garden.x, garden.y, 0)
        shows(activity, "Inspections")
        tap("Inspections")
        val seen = shows(activity, "2 results")
        assertTrue(seen.toString(), "2 results" in seen)
    }

    @Test
    fun anOpenedAreaShowsTheWebMapsPopupsAndIsTheCurrentMap() {
        val activity = downloadedRiverfront()
        val trails = opened(activity, "Riverfront area").map.operationalLayers.first { it.name == "Trails" } as FeatureLayer
        assertEquals(listOf("Name", "Surface", "Length (km)"), trails.popupDefinition.fields.map { it.label })
        // Backs out of up to three screens until My maps is shown.
        for (i in 0 until 3) if ("My maps" !in shows(activity)) activity.onBackPressed()
        // In Maps, the Current card is the area's web map.
        assertTrue(shows(activity, "My maps", "River Trails").containsAll(listOf("My maps", "River Trails")))
    }

    @Test
    fun signingInUnregistersTheReplicasThatAFailedRemovalLeft() {
        shows(start(), "River Trails")
        val trails = server.url() + "/arcgis/rest/services/Trails/FeatureServer"
        // The service returns the replica id in braces, and the record keeps it without them and
        // in lower case, so {ABC} would become abc.
        val id = JSONObject(URL("$trails/createReplica?layers=0&f=json").readText()).getString("replicaID")
        UnregisterGeodatabaseUtility.syncGeodatabaseInfoRepository!!
            .addSyncGeodatabaseInfos(listOf(SyncGeodatabaseInfo(trails, id.trim('{', '}').lowercase())), "alice")
        // Destroying the activity and starting again is what is expected to unregister the
        // recorded replica for the signed-in user.
        controller.pause().stop().destroy()
        start()
        assertEquals(0, until { trailsReplicas().takeIf { it == 0 } })
    }

    /** The shown notification whose text has [text]. */
    private fun notification(activity: Activity, text: String) =
        shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications
            .first { text in "${it.extras.getCharSequence(Notification.EXTRA_TEXT)}" }
}
