/*
 * Checks that ExplorerMapRequest.fromUri still returns a request, not null, for an arcgis-explorer
 * link whose wkid is not a known spatial reference, and that it marks the request with BAD_WKID.
 */
package com.esri.explorer.applink

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExplorerMapRequestTest {

    @Test
    fun anUnknownWkidTakesTheBadWkidPath() {
        val request = ExplorerMapRequest.fromUri(Uri.parse("arcgis-explorer://?itemID=a1000000000000000000000000000001&center=34.05,-117.19&wkid=999999"))!!
        assertEquals(ExplorerMapRequest.MapRequestError.BAD_WKID, request.error)
    }
}
