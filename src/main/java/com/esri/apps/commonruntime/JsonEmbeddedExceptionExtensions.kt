package com.esri.apps.commonruntime

import com.esri.arcgisruntime.io.JsonEmbeddedException

/** True when the server's message or details say the request lacks permission. */
internal fun isJsonEmbeddedExceptionWithPermissionMessage(exception: JsonEmbeddedException): Boolean =
    (listOfNotNull(exception.message) + exception.details.orEmpty()).any { it.contains("permission", ignoreCase = true) }
