package com.esri.apps.authentication.repositories

import com.esri.apps.commoncomponents.datastructures.RecentList

interface RecentPortalsSettingsRepository {
    /**
     * Portal URLs signed in to, most recent first. Assigning stores the list.
     */
    var recentPortals: RecentList
}
