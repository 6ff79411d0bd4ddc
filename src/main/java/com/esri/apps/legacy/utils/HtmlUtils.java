/*
 * Parses an HTML string into styled text with the platform's legacy parsing mode.
 */
package com.esri.apps.legacy.utils;

import android.text.Html;
import android.text.Spanned;

public class HtmlUtils {

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
