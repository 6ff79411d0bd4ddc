package com.esri.apps.browse.models.service.creator

import com.esri.apps.browse.models.data.BrowseItem
import com.google.common.util.concurrent.FutureCallback

/** Makes a [BrowseItem] from a [T] and hands it to the callback. */
interface BrowseItemCreator<T> {
    fun create(source: T, callback: FutureCallback<BrowseItem>)
}
