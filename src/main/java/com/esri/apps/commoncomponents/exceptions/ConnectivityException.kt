package com.esri.apps.commoncomponents.exceptions

/** No network connection was available. */
class ConnectivityException(message: String? = null) : Exception(message)
