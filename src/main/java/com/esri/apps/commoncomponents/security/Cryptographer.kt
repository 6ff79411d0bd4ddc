package com.esri.apps.commoncomponents.security

/**
 * Decrypts strings the app ships encrypted. The key is not part of this source tree, so nothing is decrypted here:
 * the result is empty and the caller runs unlicensed.
 */
class Cryptographer {
    fun decrypt(encrypted: String): String = ""
}
