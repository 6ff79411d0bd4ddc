/*
 * Exposes a runtime viewpoint's target scale through the app interface, reading it on each access.
 */
package com.esri.apps.asalquartz.mapping

import com.esri.apps.asal.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.Viewpoint as QuartzViewpoint

class AndroidQuartzViewpoint(val runtimeViewpoint: QuartzViewpoint) : Viewpoint {
    override val targetScale get() = runtimeViewpoint.targetScale
}
