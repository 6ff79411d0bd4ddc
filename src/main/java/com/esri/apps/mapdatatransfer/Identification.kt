package com.esri.apps.mapdatatransfer

/** An id whose [identifier] names one download or sync operation. */
interface Identification {
    val identifier: String
}
