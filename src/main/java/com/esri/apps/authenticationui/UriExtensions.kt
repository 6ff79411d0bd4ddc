package com.esri.apps.authenticationui

import android.net.Uri
import com.esri.apps.legacy.EsriAppContextProvider

/**
 * True when the link points at the host of the default online portal.
 */
internal fun Uri.isAGOL(): Boolean =
    host?.equals(Uri.parse(EsriAppContextProvider.getContext().getString(R.string.eaf_default_oauth_url)).host, ignoreCase = true) == true
