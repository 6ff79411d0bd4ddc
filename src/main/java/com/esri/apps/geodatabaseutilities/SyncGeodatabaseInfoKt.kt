/*
 * Derives a SyncGeodatabaseInfo from a geodatabase, or from a feature table's geodatabase, and
 * yields null without a service URL or usable sync id.
 */
package com.esri.apps.geodatabaseutilities

import com.esri.apps.core.strings.emptyToNull
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable

val Geodatabase.syncGeodatabaseInfo: SyncGeodatabaseInfo?
	get() = serviceUrl?.let { serviceUrl ->
		syncId?.toString().emptyToNull()?.let { syncId ->
			SyncGeodatabaseInfo(serviceUrl, syncId)
		}
	}

val GeodatabaseFeatureTable.syncGeodatabaseInfo: SyncGeodatabaseInfo?
	get() = geodatabase?.syncGeodatabaseInfo
