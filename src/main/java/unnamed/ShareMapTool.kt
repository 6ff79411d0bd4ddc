/*
 * Adds a share action to the map menu: clicking its item builds a link from the current map's item
 * ID and opens the system share chooser with it. The message body adds an open-app message,
 * install options, the map title and its description. When the controller, map or item ID is null,
 * nothing is shared.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.view.MenuItem
import androidx.core.text.HtmlCompat
import com.esri.apps.browse.models.data.portalItem
import com.esri.explorer.R

class ShareMapTool : MapToolBase(R.menu.explorer_share_map_menu, intArrayOf(R.id.explorer_share_map_menu_item)) {

    companion object {
        private const val ACTION = 0
    }

    init {
        mAction = ACTION
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        var handled = false
        if (item.itemId == R.id.explorer_share_map_menu_item) {
            shareMap()
            handled = true
        }
        return handled
    }

    override fun updateAvailability(item: MapItem?) {}

    private fun shareMap() {
        val mapView = mMapViewController ?: return
        val portalURL: String
        val shareTitle: String
        val webMapChooserTitle: Spanned?
        val map = mapView.geographicMap ?: return
        portalURL = "https://www.arcgis.com"
        // Without an item ID there is no link, so the method returns before any intent is built.
        val itemID = map.mapInfo.itemId ?: return
        shareTitle = map.title.orEmpty()
        // The HTML description is rendered to text; it stays null with no portal item or
        // description, and the body then uses an empty string.
        webMapChooserTitle = map.map.portalItem?.description?.let {
            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }

        val webMapURI = Uri.Builder().scheme("https").authority("share.example")
            .appendQueryParameter("itemID", itemID).toString()

        // The actual text to be shared
        var body: String = webMapURI

        // Link that opens the app, followed by the options for when the app is not installed
        mapView.activity?.resources?.let { res ->
            val openAppMessage = res.getString(R.string.explorer_share_map_email_open_app_Format)
            val notInstalledText = res.getString(R.string.explorer_share_map_email_install_options_format)
            val portalUrl = "$portalURL/home/webmap/viewer.html?webmap=$itemID"

            // Four blocks separated by blank lines: open-app message with the share link, install
            // options with two links, title, description. Without resources the body stays the
            // bare share link.
            body = String.format(
                "%s\n\n%s\n\n%s\n\n%s",
                String.format(openAppMessage, webMapURI),
                String.format(
                    notInstalledText,
                    "http://links.example/explorer-android-learn",
                    portalUrl
                ), shareTitle, webMapChooserTitle ?: ""
            )
        }

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle)
        // Apps that read sms_body get only the short link, not the full body.
        shareIntent.putExtra("sms_body", webMapURI)
        shareIntent.putExtra(Intent.EXTRA_TEXT, body)
        shareIntent.type = "text/plain"

        mapView.activity?.startActivity(
            Intent.createChooser(
                shareIntent,
                shareTitle
            )
        )
    }
}
