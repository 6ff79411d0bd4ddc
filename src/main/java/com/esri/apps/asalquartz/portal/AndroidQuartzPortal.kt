/*
 * Wraps a runtime portal and a portal item in the app's memberless portal types, keeping each
 * runtime object reachable.
 */
package com.esri.apps.asalquartz.portal

import com.esri.apps.asal.portal.Portal
import com.esri.apps.asal.portal.PortalItem
import com.esri.arcgisruntime.portal.Portal as QuartzPortal
import com.esri.arcgisruntime.portal.PortalItem as QuartzPortalItem

class AndroidQuartzPortal(val runtimePortal: QuartzPortal) : Portal

class AndroidQuartzPortalItem(val runtimePortalItem: QuartzPortalItem) : PortalItem
