/*
 * Predicates that classify ArcGIS runtime exceptions by their error code, so callers can branch on
 * specific failures.
 */
@file:JvmName("ArcGisErrors")

package unnamed

import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.io.JsonEmbeddedException

/**
 * A null exception, or a cause of any other type, gives false. Only an embedded JSON cause that
 * carries code 499 matches.
 */
fun isJsonEmbeddedError(e: ArcGISRuntimeException?): Boolean {
    val c = e?.cause
    return c is JsonEmbeddedException && c.code == 499
}

@JvmName("isWebMapVersionPre2Error")
fun ArcGISRuntimeException.isRuntimeWebMapVersionPre2Error(): Boolean {
    return errorCode == 7009 // The Web Map is version 1.x or 0.x and is no longer supported.
}

/**
 * Both the runtime error domain and the code must match, so an equal code from another domain
 * gives false.
 */
fun isRuntimeError7005(e: ArcGISRuntimeException?): Boolean {
    return e != null && e.errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME && e.errorCode == 7005
}

fun isRuntimeError7(e: ArcGISRuntimeException?): Boolean {
    return e != null && e.errorDomain == ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME && e.errorCode == 7
}
