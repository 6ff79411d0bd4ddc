package com.esri.apps.browse.models.service.fetcher

/** Passes every call on to [wrappedFetcher]; subclasses change what they need. */
open class FetcherWrapper(private val wrappedFetcher: Fetcher) : Fetcher by wrappedFetcher
