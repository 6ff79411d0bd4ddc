package com.esri.apps.browse.download

import com.esri.apps.browse.models.data.LocalOfflineMap

/** Deletes the offline map if no map area folders remain in it. */
private suspend fun LocalOfflineMap.deleteIfHasNoMapAreas() {
  val mapAreaFolders = LocalOfflineMap.getMapAreaFolders(path)
  // The whole offline map is removed only once its last map area folder is gone.
  if (mapAreaFolders.isEmpty()) {
    LocalOfflineMap.delete(path)
  }
}
