package com.esri.apps.browse.models.service.creator

import java.io.File

/** Makes browse items of map packages copied onto the device by the user; they are not cached. */
class SideLoadedMapPackageBrowseItemCreator : BrowseItemCreator<File> by OfflineMapPackageBrowseItemCreator(null)
