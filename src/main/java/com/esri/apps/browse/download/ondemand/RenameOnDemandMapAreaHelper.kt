package com.esri.apps.browse.download.ondemand

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.esri.apps.browse.R
import com.esri.apps.browse.models.data.BrowseItem
import com.esri.apps.legacy.dialog.addTextInputEditTextAndShow

/**
 * A helper class for renaming on-demand map areas.
 *
 * Wraps up the following tasks related to renaming an on-demand map area:
 *  - user prompting for new title
 *  - updating the title in the [LocalMapAreaTitleRepository]
 *  - updating the title in the [BrowseItem] item
 */
class RenameOnDemandMapAreaHelper(
        private val localMapAreaTitleRepository: LocalMapAreaTitleRepository) {

    /**
     * Prompts the user for a new title for the given map area and updates the title
     * in the underlying repository.  Calls [onRename] if the renaming was successful.
     *
     * @param context the context to use for creating the dialog and for getting resources
     * @param browseItem The on-demand map area item to rename
     * @param onRename Callback that gets called if the rename was applied
     */
    fun renameMapArea(context: Context,
                      browseItem: BrowseItem,
                      onRename : (() -> Unit)?) {

        // get the current title from our local repository or the title that's
        // been attached to the BrowseItem
        val currentTitle =
                localMapAreaTitleRepository.getMapAreaTitle(browseItem.itemId) ?: browseItem.title

        // Replaced whenever text is committed. It starts as the current title, so pressing OK
        // without an edit saves the current title again.
        var newTitle: CharSequence? = currentTitle

        // create the dialog for prompting for a new title
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.rename_map_area_prompt_title)
        // newTitle is read when OK is pressed, not when the dialog is built, so the last committed
        // text is used.
        builder.setPositiveButton(R.string.ok) { _, _ -> doRename(browseItem, newTitle?.toString(), onRename) }
        builder.setNegativeButton(R.string.cancel) { _, _ -> }
        builder.setCancelable(true)

        // add a text input box to the dialog
        val promptMessage = context.getString(R.string.rename_map_area_prompt_hint)
        // This call shows the dialog, prefilled with the current title.
        builder.addTextInputEditTextAndShow(
                editTextHint = promptMessage,
                initialValue = currentTitle,
                editTextUpdateCallback = { text -> newTitle = text })
    }

    /**
     * Does the actual work of renaming the map area if a new title is present.
     */
    fun doRename(
            browseItem: BrowseItem,
            newTitle: String?,
            onRename: (() -> Unit)?) {

        // Null, empty and whitespace-only titles are ignored. Nothing is stored, the item keeps
        // its title and onRename is not called.
        if (newTitle?.isBlank() != false)
            return

        // update the title in the repository
        localMapAreaTitleRepository.setMapAreaTitle(browseItem.itemId, newTitle)

        // update the title on the BrowseItem
        browseItem.title = newTitle

        // Notify the listener that the on-demand map area has been renamed
        onRename?.invoke()
    }
}
