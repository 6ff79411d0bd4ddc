package com.esri.apps.androidcore.strings

import androidx.core.text.HtmlCompat
import java.nio.charset.Charset
import java.security.MessageDigest

/** Lower-case hex MD5 digest of this string's bytes in [charset]. */
fun String.md5(charset: Charset = Charsets.UTF_8): String =
    MessageDigest.getInstance("MD5").digest(toByteArray(charset)).joinToString("") { "%02x".format(it) }

/** The text of this HTML without its markup; empty for null. */
fun String?.stripHtml(): String =
    if (this == null) "" else HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
