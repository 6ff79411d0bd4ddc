/*
 * Checks that asking to download an on-demand map area issues exactly one download request, with
 * the area's title, paths and scale, and records the title and the attempt. The download service
 * and message factory are replaced by dynamic proxies that pass every call to a lambda. Title and
 * offline-map info stores are real, backed by shared preferences, and the map and download folders
 * live in a temporary folder that is removed after the test.
 */
package com.esri.apps.browse.download.ondemand

import android.app.Application
import android.content.Context
import com.esri.apps.androidcomponents.sharedpreferences.SharedPreferencesRepository
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.browse.models.data.BrowseItemCache
import com.esri.apps.mapdatatransfer.download.DownloadService
import com.esri.apps.mapdatatransfer.download.LocalOfflineMapInfoKeyValueRepository
import com.esri.apps.mapdatatransfer.download.ondemandmaparea.OnDemandMapAreaDownloadService
import com.esri.apps.mapdatatransferui.OfflineMapAreaDefinition
import com.esri.apps.messaging.MessageFactory
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadOnDemandMapAreaHelperTest {
    @get:Rule val dir = TemporaryFolder()

    /**
     * Proxy passes null args for methods without parameters, so an empty array is given to the
     * lambda instead.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> recorder(crossinline call: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> call(method.name, args ?: arrayOf()) } as T

    @Test
    fun downloadingAnAreaRequestsItUnderItsNameAndCountsTheAttempt() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val infos = LocalOfflineMapInfoKeyValueRepository(
            SharedPreferencesRepository(context.getSharedPreferences("offline_map_info", Context.MODE_PRIVATE)))
        val titles = LocalMapAreaTitleKeyValueRepository(
            SharedPreferencesRepository(context.getSharedPreferences("map_area_titles", Context.MODE_PRIVATE)))
        val requests = mutableListOf<OnDemandMapAreaDownloadService.Request>()
        // Every call's first argument is recorded as a request. Only download returns an id, built
        // from the user, web map item and area, and other calls return null.
        val service = recorder<DownloadService<OnDemandMapAreaDownloadService.Request, OnDemandMapAreaDownloadService.Id>> { name, args ->
            val request = args[0] as OnDemandMapAreaDownloadService.Request
            requests += request
            if (name == "download") OnDemandMapAreaDownloadService.id(request.userId, request.webmapPortalItem.itemId, request.areaId) else null
        }
        // The message factory answers every call with null, and the maps and downloads directories
        // are separate subfolders of the temporary root.
        val helper = DownloadOnDemandMapAreaHelper(ResourceProviderImpl { context }, recorder<MessageFactory> { _, _ -> null },
            dir.root.path + "/maps", dir.root.path + "/downloads", service, infos, titles, BrowseItemCache())
        val map = ArcGISMap(PortalItem(Portal("http://localhost/portal"), "map1"))
        // A 1000 × 1000 web-mercator envelope, and 5000 is passed through as the maximum scale and
        // checked below.
        val area = Envelope(0.0, 0.0, 1000.0, 1000.0, SpatialReferences.getWebMercator())

        assertTrue(helper.downloadMapArea("user1", OfflineMapAreaDefinition(map, "Harbor", area, 5000.0)))

        // single throws unless exactly one call was recorded, so a repeated or missing request
        // fails here.
        val request = requests.single()
        assertEquals("Harbor", request.title)
        assertEquals("Harbor", titles.getMapAreaTitle(request.areaId))
        assertEquals("map1", request.webmapPortalItem.itemId)
        assertEquals(5000.0, request.generateParameters.maxScale, 0.0)
        // The temporary download goes into a folder named after the generated area id under the
        // downloads directory. The target path only has to end with that id.
        assertEquals(File(dir.root, "downloads/" + request.areaId).path, request.temporaryDownloadPath)
        assertTrue(request.targetPath.endsWith(request.areaId))
        // The attempt counter is kept per user and per web map item, and one request counts once.
        assertEquals(1L, infos.getNumberOfOnDemandAreasDownloadsAttempted("user1", "map1"))
    }
}
