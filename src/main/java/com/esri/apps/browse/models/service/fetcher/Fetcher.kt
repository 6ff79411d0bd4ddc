/*
 * Delivers browse items a page at a time as futures; refresh and reset are left to each
 * implementation.
 */
package com.esri.apps.browse.models.service.fetcher

import com.esri.apps.browse.models.service.FetchResult
import com.esri.arcgisruntime.concurrent.ListenableFuture

/** Fetches browse items page by page. */
interface Fetcher {
    fun fetchPage(): ListenableFuture<FetchResult>
    fun refresh(): ListenableFuture<FetchResult>
    fun reset()
}
