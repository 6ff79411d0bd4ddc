/*
 * Pairs a service URL with a sync id and round-trips them through a JSON object with url and
 * syncId fields; fromJson returns null on any parse failure.
 */
package com.esri.apps.geodatabaseutilities

import com.esri.apps.core.logError
import org.json.JSONObject

data class SyncGeodatabaseInfo(val url: String, val syncId: String) {

	fun toJson() =
		JSONObject().apply {
			put(URL_KEY, url)
			put(SYNC_ID_KEY, syncId)
		}.toString()

	companion object {
		private const val URL_KEY = "url"
		private const val SYNC_ID_KEY = "syncId"

		fun fromJson(json: String) =
			try {
				with(JSONObject(json)) { SyncGeodatabaseInfo(getString(URL_KEY), getString(SYNC_ID_KEY)) }
			}
			catch (e: Throwable) {
				logError(this, "fromJson: failed!", e)
				null
			}
	}
}
