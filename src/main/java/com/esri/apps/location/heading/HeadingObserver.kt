package com.esri.apps.location.heading

import com.esri.apps.core.Observer
import com.esri.apps.stream.Stream

/**
 * Allows one to observe the stream of heading events or the last heading this observer reported.
 */
interface HeadingObserver : Observer {
    /**
     * Each heading reported by this observer.
     */
    val headingStream: Stream<Double>

    /**
     * The most recent heading reported by this observer.
     */
    val lastKnownHeading: Double

    /**
     * Redeclared from Observer so heading observers expose the same start and stop contract.
     */
    override fun startObserving()

    override fun stopObserving()
}
