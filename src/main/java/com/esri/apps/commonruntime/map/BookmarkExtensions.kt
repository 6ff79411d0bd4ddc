package com.esri.apps.commonruntime.map

import com.esri.arcgisruntime.mapping.Bookmark

/**
 * "&amp;" goes last so "&amp;lt;" becomes "&lt;", not "<".
 */
val Bookmark.decodedName: String
    get() = name.replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&#39;", "'")
        .replace("&quot;", "\"")
        .replace("&amp;", "&")
