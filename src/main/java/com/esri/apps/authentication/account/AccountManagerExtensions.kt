package com.esri.apps.authentication.account

import com.esri.apps.legacy.function.Consumer

/**
 * Puts the map first in the active account's recent maps and saves the account.
 */
fun AccountManager.addRecentMap(recentMap: RecentMap) =
    editAndSaveActiveAccount(Consumer<Account> { it.mapsRecentsList.addItem(recentMap.toJson()) })

fun AccountManager.removeRecentMap(recentMap: RecentMap) =
    editAndSaveActiveAccount(Consumer<Account> { it.mapsRecentsList.removeItem(recentMap.toJson()) })
