/*
 * Resolves an item id to a map package file, an offline map folder or a portal item, and puts the
 * matching map or browse page on the navigation stack. Paths start at the app's external files
 * folder plus the active account id: packages sit in a package folder as <id>.mmpk, and offline
 * maps sit as folders under a Maps folder, each holding map area folders. Browse items are looked
 * up in mBrowseItemCache first, and otherwise built by BackgroundBrowseItemCreatorHelper with a
 * creator for each kind of item. openItemById chooses the kind, then goBackToItem,
 * showOwnerDetails and pushMapView change the stack and trim it to two or three entries.
 * Subclasses supply the abstract hooks for back stack checks, sync info, view models and the
 * portal.
 */
package unnamed

import android.content.Context
import com.esri.apps.androidcomponents.sharedpreferences.SharedPreferencesRepository
import com.esri.apps.asalquartz.await
import com.esri.apps.asalquartz.awaitLoad
import com.esri.apps.authentication.account.AccountManager
import com.esri.apps.browse.SyncInfo
import com.esri.apps.browse.download.ondemand.LocalMapAreaTitleKeyValueRepository
import com.esri.apps.browse.download.ondemand.LocalMapAreaTitleRepository
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.browse.models.data.LocalMapAreaPayload
import com.esri.apps.browse.models.data.LocalOfflineMap
import com.esri.apps.browse.models.data.LocalOfflineMapPathBuilder
import com.esri.apps.browse.models.data.portalItem
import com.esri.apps.browse.models.service.creator.BackgroundBrowseItemCreatorHelper
import com.esri.apps.browse.models.service.creator.LocalMapAreaBrowseItemCreator
import com.esri.apps.browse.models.service.creator.LocalOfflineMapBrowseItemCreator
import com.esri.apps.browse.models.service.creator.OfflineMapPackageBrowseItemCreator
import com.esri.apps.browse.models.service.creator.OnlineWebMapBrowseItemCreator
import com.esri.apps.browse.viewmodels.BrowseViewModel
import com.esri.apps.legacy.CurrentActivityProvider
import com.esri.apps.legacy.utils.StringUtils
import com.esri.apps.repositories.KeyValueRepository
import com.esri.apps.viewcontrollers.ViewController
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.MobileMapPackage
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.google.common.io.Files

import java.io.File

/**
 * The OfflineMapBrowser contains functions for opening offline maps.
 */
abstract class OfflineMapBrowser(
    activityProvider: CurrentActivityProvider,
    navigationDrawerViewController: NavigatingViewController
) : BaseBrowseController(activityProvider, navigationDrawerViewController) {

    /**
     * Built on first use, so context and notifyStartCompleted() must be usable by then. The string
     * it returns is the name of the private SharedPreferences file that holds the map area titles.
     */
    protected val localMapAreaTitleRepository: LocalMapAreaTitleRepository by lazy {
        val preferences = context.getSharedPreferences(notifyStartCompleted(), Context.MODE_PRIVATE)
        val repository: KeyValueRepository = SharedPreferencesRepository(preferences)
        LocalMapAreaTitleKeyValueRepository(repository)
    }

    private val downloadedMapDirectoryName = MAP_PACKAGE_DIRECTORY_NAME

    protected abstract fun hasBackStackItem(itemId: String): Boolean
    protected abstract fun canOpenPortalItem(item: PortalItem): Boolean
    /**
     * Its result is only used as the SharedPreferences file name for localMapAreaTitleRepository.
     */
    protected abstract fun notifyStartCompleted(): String
    protected abstract fun createSyncInfo(itemId: String): SyncInfo
    protected abstract fun isViewControllerFor(viewController: ViewController?, parentItemId: String): Boolean
    protected abstract fun navigateToItem(mapRequest: MapRequestBase?)
    /**
     * May return null; showOwnerDetails then falls back to the active account's portal for offline
     * maps.
     */
    protected abstract fun createSignInErrorHandler(): Portal?
    protected abstract fun createBrowseViewModel3(title: String, item: BrowseItem, portal: Portal?, itemId: String): BrowseViewModel

    protected fun createAuthenticationCoordinator(): String {
        // The account id becomes a path segment, so each signed-in account gets its own folder
        // tree.
        return AccountManager.getInstance().activeAccount.id
    }

    protected fun createAuthenticationService(): String {
        // The non-null assertion throws if there is no external files folder. hasMmpkFile and
        // findParentDirectoryName turn that into false or null; other callers let it propagate.
        return context.getExternalFilesDir(null)!!.absolutePath
    }

    // Path for the user account
    protected fun createAuthenticationRepository(): String {
        // For example, "/ext/files" and account "abc" give "/ext/files/abc".
        return "${createAuthenticationService()}${File.separator}${createAuthenticationCoordinator()}"
    }

    protected fun createRecentPortalsSettingsRepository(): String {
        // Root of the offline map folders, for example "/ext/files/abc/Maps".
        return "${createAuthenticationRepository()}${File.separator}$MAPS_DIRECTORY_NAME"
    }

    protected fun dismissAllDialogs(): String {
        return downloadedMapDirectoryName
    }

    protected fun dismissSettingsDialog(): String {
        // Runs mkdirs on every call, so the package folder exists before any package path is used.
        // If the folder is already there, mkdirs just returns false, and its result is ignored.
        return "${createAuthenticationService()}${File.separator}${createAuthenticationCoordinator()}${File.separator}$downloadedMapDirectoryName".also {
            File(it).mkdirs()
        }
    }

    protected fun getMapPackagePath(itemID: String): String {
        // For example, item "123" gives "/ext/files/abc/mappackages/123.mmpk".
        return "${dismissSettingsDialog()}${File.separator}$itemID.$MMPK_EXTENSION"
    }

    override fun getParentWebmapId(parentItemId: String?): String? {
        // A null id gives null without touching the repository.
        return parentItemId?.let { localMapAreaTitleRepository.getMapAreaTitle(it) }
    }

    /**
     * True if the specified item is the current map, the map view is on top and no settings dialog is showing.
     */
    fun canOpenMap(itemID: String): Boolean {
        // Checks in order: same id as the current map, no visible settings dialog, and a
        // MapViewController on top of the navigation stack.
        if (!isCurrentMap(itemID))
            return false

        mSettingsDialog?.let {
            if (it.isVisible)
                return false
        }

        mNavigationViewController.also {
            if (it.currentViewController !is MapViewController)
                return false
        }

        return true
    }

    /**
     * True if the specified item is the current map, and it is still being opened.
     */
    fun isMapOpening(itemID: String): Boolean {
        // Both must hold: the id matches the current map and the inherited mIsOpeningMap flag is
        // set.
        return isCurrentMap(itemID) && mIsOpeningMap
    }

    suspend fun loadPortalItem(itemId: String): PortalItem? {
        // A new PortalItem on the active account's portal. Any exception from loading it is
        // swallowed and reported as null.
        val portalItem = AccountManager.getInstance().activeAccount.portal.let {
            PortalItem(it, itemId)
        }
        return try {
            portalItem.awaitLoad()
            portalItem
        } catch (e: Exception) {
            null
        }
    }

    fun isCurrentMap(itemID: String): Boolean {
        // With no current map id the result is false. Otherwise ids that differ only in letter
        // case still match.
        return mCurrentMapIdSupplier.currentMapId?.let {
            StringUtils.areEqualIgnoreCase(itemID, it)
        }
            ?: false
    }

    fun hasOfflineMapFolder(parentItemId: String): Boolean {
        // The path is built outside the try, so only the File checks are guarded. A plain file
        // with that name gives false.
        val path = LocalOfflineMapPathBuilder(createRecentPortalsSettingsRepository(), parentItemId).build()
        return try {
            val file = File(path)
            file.exists() && file.isDirectory
        } catch (e: Throwable) {
            false
        }
    }

    fun hasMmpkFile(itemId: String): Boolean {
        return try {
            // Any Throwable, including one from building the path, counts as no package.
            File(getMapPackagePath(itemId)).exists()
        } catch (e: Throwable) {
            false
        }
    }

    private fun dismissBrowseItemDetailsDialog() {
        mSettingsDialog?.let {
            if (it.isVisible)
                it.dismiss()
        }
    }

    /**
     * Navigate to the currently loaded map item.  For local map areas, returns to the map area list
     * for the background map.
     */
    suspend fun openMapItem(mapRequest: MapRequestBase?) {
        // Does nothing unless a map view controller exists and the current browse item can be
        // resolved.
        mMapViewController ?: return
        val item = getCurrentBrowseItem() ?: return

        dismissBrowseItemDetailsDialog()

        // Number of stack entries to keep: the base page plus the map view. A map area keeps its
        // offline map's page too, giving 3.
        var expectedViewCount = 2

        if (item.payload is LocalMapAreaPayload) {
            // With no parent id the count stays 2. If the parent page cannot be reached, the
            // method returns before any navigation.
            mCurrentMapIdSupplier?.parentWebmapItemId?.let { parentItemId ->
                if (goBackToItem(parentItemId)) {
                    expectedViewCount = 3
                } else {
                    return
                }
            }
        }

        navigateToItem(mapRequest)

        // Go all the way back to the map view, removing the map areas page.
        mNavigationViewController.goToImmediate(mMapViewController)
        // Removes the entry at position 1 until only expectedViewCount entries remain. For
        // example, a size of 5 with 3 expected removes twice.
        while (mNavigationViewController.size() > expectedViewCount) {
            mNavigationViewController.remove(1)
        }
        onMapViewReady()
    }

    suspend fun countMapAreas(parentItemId: String): Int {
        val path = LocalOfflineMapPathBuilder(createRecentPortalsSettingsRepository(), parentItemId).build()
        // The count of map area folders that getMapAreaFolders finds inside the offline map
        // folder.
        return LocalOfflineMap.getMapAreaFolders(path).size
    }

    internal suspend fun createBrowseItemForPortalItem(item: PortalItem): BrowseItem? {
        // Only an already loaded item is used; any other load status gives null without starting a
        // load.
        return when (item.loadStatus) {
            LoadStatus.LOADED -> {
                // A cached item for this id skips the creator entirely.
                mBrowseItemCache[item.itemId] ?: run {
                    val browseItems = BackgroundBrowseItemCreatorHelper<PortalItem>().create(
                        OnlineWebMapBrowseItemCreator(mBrowseItemCache), listOf(item)
                    ).await()
                    browseItems.firstOrNull()
                }
            }
            else -> null
        }
    }

    suspend fun openItemById(itemId: String): OpenResult {
        // Order matters: a package file wins over an offline map folder. Otherwise the id is
        // treated as a map area and its parent folder is searched for.
        return when {
            hasMmpkFile(itemId) -> {
                if (openMmpkItem(itemId)) {
                    OpenResult.OPENED_MAP
                } else {
                    OpenResult.OPENED_NOTHING
                }
            }
            hasOfflineMapFolder(itemId) -> {
                openMapOrBrowse(itemId)
            }
            else -> findParentDirectoryName(itemId)?.let {
                openMapOrBrowse(it)
            } ?: OpenResult.OPENED_NOTHING
        }
    }

    internal suspend fun createBrowseItemForOfflineMap(itemId: String): BrowseItem? {
        // If the folder cannot be loaded, the return inside listOf exits with null before the
        // creator runs.
        return mBrowseItemCache[itemId] ?: run {
            BackgroundBrowseItemCreatorHelper<LocalOfflineMap>().create(
                LocalOfflineMapBrowseItemCreator(mBrowseItemCache),
                listOf(
                    LocalOfflineMapPathBuilder(
                        createRecentPortalsSettingsRepository(),
                        itemId
                    ).build().let {
                        LocalOfflineMap.loadFromDirectory(it)
                    } ?: return null
                )
            ).await().firstOrNull()
        }
    }

    /**
     * Gets the current map item for the background map and the map area, if any.
     *
     * @return the current map item, if any; or null if none.
     */
    protected suspend fun getCurrentBrowseItem(): BrowseItem? {
        mMapViewController ?: return null
        val currentMapIdSupplier = mCurrentMapIdSupplier ?: return null
        val childItemId = currentMapIdSupplier.currentMapId ?: return null
        val parentItemId = currentMapIdSupplier.parentWebmapItemId

        // A parent id means a map area. Otherwise a local package is preferred over the portal
        // item with the same id.
        return when {
            // Map area inside a downloaded offline map
            parentItemId != null -> loadBrowseItemForMapArea(parentItemId, childItemId)
            hasMmpkFile(childItemId) -> createMmpkBrowseItem(childItemId)
            else -> getBrowseItemForPortalItemId(childItemId)
        }
    }

    internal suspend fun createLocalMapAreaItem(parentItemId: String, file: File): BrowseItem? {
        // The file name without its extension is the child id, and it is also the cache key.
        val childItemId = Files.getNameWithoutExtension(file.name)
        return mBrowseItemCache[childItemId]
            ?: run {
                // createSyncInfo is passed as a function reference, so the creator can ask the
                // subclass for sync info.
                BackgroundBrowseItemCreatorHelper<File>().create(
                    LocalMapAreaBrowseItemCreator(
                        mBrowseItemCache,
                        this::createSyncInfo,
                        localMapAreaTitleRepository,
                        parentItemId
                    ),
                    listOf(file)
                ).await().firstOrNull()
            }
    }

    // Folder of a map area inside its parent offline map folder
    private fun buildNestedPath(parentItemId: String, childItemId: String): String {
        val parentFolderPath =
            LocalOfflineMapPathBuilder(createRecentPortalsSettingsRepository(), parentItemId).build()
        // Applies the path builder twice: once to the Maps root with the parent id, then to that
        // result with the child id.
        return LocalOfflineMapPathBuilder(parentFolderPath, childItemId).build()
    }

    internal suspend fun loadBrowseItemForMapArea(
        parentItemId: String,
        childItemId: String
    ): BrowseItem? {
        // Returns the cached item if there is one. Otherwise only an existing directory becomes an
        // item, and any error gives null.
        return mBrowseItemCache[childItemId]
            ?: run {
                val path = buildNestedPath(parentItemId, childItemId)
                try {
                    File(path).run {
                        if (exists() && isDirectory) {
                            createLocalMapAreaItem(parentItemId, this)
                        } else {
                            null
                        }
                    }
                } catch (e: Throwable) {
                    null
                }
            }
    }

    internal suspend fun createMmpkBrowseItem(itemId: String): BrowseItem? {
        // The file is checked before the cache, so a cached item is not returned once its package
        // file is gone.
        if (!hasMmpkFile(itemId)) {
            return null
        }

        // firstOrNull applies to the list from the creator, not to the cached item.
        return mBrowseItemCache[itemId]
            ?: run {
                BackgroundBrowseItemCreatorHelper<File>().create(
                    OfflineMapPackageBrowseItemCreator(mBrowseItemCache),
                    listOf(File(getMapPackagePath(itemId)))
                ).await()
            }.firstOrNull()
    }

    /**
     * True if opening the item showed its map.
     */
    suspend fun isOpenedAsMap(itemId: String): Boolean {
        // Only OPENED_MAP counts; opening a browse page gives false.
        return when (openItemById(itemId)) {
            OpenResult.OPENED_MAP -> true
            else -> false
        }
    }

    suspend fun openLocalMapArea(itemId: String): Boolean {
        val path = LocalOfflineMapPathBuilder(createRecentPortalsSettingsRepository(), itemId).build()

        // Only the first map area folder is opened. openMapOrBrowse calls this when exactly one
        // folder exists.
        LocalOfflineMap.getMapAreaFolders(path).let { list ->
            if (list.isEmpty())
                return false

            val file = list.first()

            val item = createLocalMapAreaItem(itemId, file) ?: return false

            // Anything other than a map area payload cannot be opened here.
            val localMapAreaPayload = item.payload as? LocalMapAreaPayload ?: return false

            val childItemId = Files.getNameWithoutExtension(file.name)

            val itemSource = MobilePackageSource(
                localMapAreaPayload.mobileMapPackage,
                childItemId,
                itemId,
                localMapAreaTitleRepository.getMapAreaTitle(childItemId)
            )

            // The offline map's page must be on top first. The map is then pushed and the stack
            // trimmed to 3.
            return if (goBackToItem(itemId)) {
                pushMapView(itemSource, 3)
                true
            } else {
                false
            }
        }
    }

    suspend fun openWebMap(item: PortalItem): Boolean {
        createBrowseItemForPortalItem(item)?.let {
            // A loaded portal item whose payload is not an ArcGISMap is not opened.
            val map = it.payload as? ArcGISMap ?: return false
            dismissBrowseItemDetailsDialog()
            pushMapView(WebMapSource(map, it.itemId), 2)
            return true
        }
        return false
    }

    suspend fun openMmpkItem(itemId: String): Boolean {
        if (!hasMmpkFile(itemId)) {
            return false
        }

        createMmpkBrowseItem(itemId)?.let {
            val mobileMapPackage = it.payload as? MobileMapPackage ?: return false
            // A package for which hasDownloadInfo is true is not opened.
            if (hasDownloadInfo(it)) {
                return false
            }
            dismissBrowseItemDetailsDialog()
            // The stack is trimmed to the base page plus the map view.
            pushMapView(MobilePackageSource(mobileMapPackage, itemId), 2)
            return true
        }
        return false
    }

    /**
     * Three ways, tried in order: the page is already on top, the subclass finds it on the back
     * stack, or a new details page is built from the offline map folder.
     */
    suspend fun goBackToItem(itemId: String): Boolean {
        if (isParentItemOnTop(itemId)) {
            return true
        }

        if (hasBackStackItem(itemId)) {
            // Pops exactly one entry.
            mNavigationViewController.goBackImmediate()
            return true
        }

        createBrowseItemForOfflineMap(itemId)?.let {
            return showOwnerDetails(it)
        }
        return false
    }

    suspend fun goBackToPortalItem(item: PortalItem): Boolean {
        val itemId = item.itemId
        if (isParentItemOnTop(itemId)) {
            return true
        }
        if (hasBackStackItem(itemId)) {
            mNavigationViewController.goBackImmediate()
            return true
        }

        // The offline map folder is tried first; the portal item is used only if that gives null.
        val browseItem = createBrowseItemForOfflineMap(itemId) ?: createBrowseItemForPortalItem(item)
        return browseItem?.let{
            showOwnerDetails(it)
        } ?: false
    }

    private fun showOwnerDetails(item: BrowseItem): Boolean {
        val itemId: String
        val title: String
        val portal: Portal?

        item.payload.also {
            // Each branch assigns all three vals or returns false, which Kotlin's definite
            // assignment rules require before they are used below.
            when(it) {
                is LocalOfflineMap -> {
                    itemId = it.itemId
                    // A portal from the subclass wins over the active account's portal.
                    portal = createSignInErrorHandler()
                        ?: AccountManager.getInstance().activeAccount?.portal
                    title = it.title ?: ""
                }
                is ArcGISMap -> {
                    // A web map without a portal item or title cannot get a details page.
                    itemId = it.portalItem?.itemId ?: return false
                    portal = it.portalItem?.portal
                    title = it.portalItem?.title ?: run {
                        return false
                    }
                }
                else -> return false
            }
        }

        dismissBrowseItemDetailsDialog()

        // The new browse page goes on top and the stack is then trimmed to two entries.
        val nextController = createBrowseViewController2(createBrowseViewModel3(title, item, portal, itemId))
        mNavigationViewController.goToImmediate(nextController)
        while (mNavigationViewController.size() > 2) {
            mNavigationViewController.remove(1)
        }
        return true
    }

    protected fun isParentItemOnTop(parentItemId: String): Boolean {
        // Asks the subclass whether the controller currently on top belongs to this item.
        return isViewControllerFor(mNavigationViewController.currentViewController, parentItemId)
    }

    private fun pushMapView(itemSource: ItemSource, stackSize: Int) {
        // mMapViewController is replaced before prepareMapView, navigation and
        // postActionViewSuspended run, so each of those works on the new controller.
        mMapViewController = createMapViewController(itemSource)
        prepareMapView()
        mNavigationViewController.goToImmediate(mMapViewController)
        postActionViewSuspended()

        // Trim the back stack to the requested size.
        while (mNavigationViewController.size() > stackSize) {
            mNavigationViewController.remove(1)
        }
    }

    internal suspend fun getBrowseItemForPortalItemId(portalItemId: String): BrowseItem? {
        // Returns the cached item if there is one. Otherwise the portal item is loaded, and a
        // failed load gives null.
        return mBrowseItemCache[portalItemId] ?: loadPortalItem(portalItemId)?.let {
            createBrowseItemForPortalItem(it)
        }
    }

    internal suspend fun openMapOrBrowse(itemId: String): OpenResult {
        // Exactly one map area opens it directly. Zero or several areas show the offline map's
        // browse page. A failed single open gives OPENED_NOTHING and does not fall back to the
        // browse page.
        return when (countMapAreas(itemId)) {
            1 -> {
                if (openLocalMapArea(itemId)) {
                    OpenResult.OPENED_MAP
                } else {
                    OpenResult.OPENED_NOTHING
                }
            }
            else -> {
                if (goBackToItem(itemId)) {
                    OpenResult.OPENED_BROWSE
                } else {
                    OpenResult.OPENED_NOTHING
                }
            }
        }
    }

    /**
     * Searches two levels under the Maps root and returns the first top-level folder that holds a
     * subfolder named childItemId. A null listFiles result skips that level, and any error gives
     * null.
     */
    fun findParentDirectoryName(childItemId: String): String? {
        try {
            File(createRecentPortalsSettingsRepository()).run {

                listFiles()?.filter {
                    it.isDirectory
                }?.let { firstLevelList ->
                    // Dig until we find the right folder
                    firstLevelList.forEach { firstLevelFolder ->
                        firstLevelFolder.listFiles()?.let { secondLevelList ->
                            if (secondLevelList.any {
                                    it.isDirectory && it.name == childItemId
                                })
                                return firstLevelFolder.name
                        }
                    }
                }
            }
        } catch (e: Throwable) {
        }
        return null
    }

    companion object {
        /**
         * Path segments and the package extension used by the path builders above.
         */
        private const val MAPS_DIRECTORY_NAME = "Maps"
        private const val MAP_PACKAGE_DIRECTORY_NAME = "mappackages"
        private const val MMPK_EXTENSION = "mmpk"
    }
}
