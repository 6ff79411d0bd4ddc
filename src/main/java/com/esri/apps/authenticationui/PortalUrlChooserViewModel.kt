/*
 * Builds an action sheet for picking a portal: one command per known portal URL, then a command
 * for entering a new URL, then a scan-code command only when a scan callback is supplied. The
 * command list is built in the companion object before the superclass is constructed, and each
 * command just forwards its tap to the matching callback. For example, two URLs plus a scan
 * callback give four commands, in that order.
 */
package com.esri.apps.authenticationui

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.mvvmcomponents.command.CommandListViewModel
import com.esri.apps.mvvmcomponents.command.CommandViewModel

/**
 * View model for an action sheet for choosing which portal to use.
 */
class PortalUrlChooserViewModel(
        resourceProvider: ResourceProvider,
        portalUrls: Collection<String>,
        portalUrlCallback: (String) -> Unit,
        newUrlCallback: () -> Unit,
        onSelectScanCode: (() -> Unit)? = null)
    : CommandListViewModel(
        createCommands(
                resourceProvider,
                portalUrls,
                portalUrlCallback,
                newUrlCallback,
                onSelectScanCode),
        R.layout.auth_portal_url_command_list_view_model) {

    init {
        // The sheet title is assigned once the superclass has been built with the commands; the
        // suppression covers touching an inherited member during construction.
        @Suppress("LeakingThis")
        title = resourceProvider.getString(R.string.eaf_arcgis_enterprise)
    }

    companion object {
        /**
         * This lives in the companion object because it runs as a superclass constructor argument,
         * when no instance exists yet.
         */
        private fun createCommands(
                resourceProvider: ResourceProvider,
                urls: Collection<String>,
                portalUrlCallback: (String) -> Unit,
                newUrlCallback: () -> Unit,
                onSelectScanCode: (() -> Unit)?): List<CommandViewModel> {
            // The order of adding sets the display order: URL commands first, in the collection's
            // iteration order, then the new-URL command.
            return mutableListOf<CommandViewModel>().also { commands ->
                commands.addAll(
                        createCommandsFromUrls(
                                urls,
                                portalUrlCallback))
                // The new-URL command is always added, so an empty URL collection still yields one
                // command.
                commands.add(
                        createNewUrlCommand(
                                resourceProvider,
                                newUrlCallback))
                // Without a scan callback, no scan command is added at all.
                if (onSelectScanCode != null) {
                    commands.add(createScanCodeCommand(resourceProvider, onSelectScanCode))
                }
            }
        }

        /**
         * Tapping this command calls the supplied scan callback with no arguments.
         */
        private fun createScanCodeCommand(resourceProvider: ResourceProvider, onSelectScanCode: () -> Unit): CommandViewModel = CommandViewModel(
                title = resourceProvider.getString(R.string.scan_code),
                iconDrawableResId = R.drawable.scan_barcode_white_24dp,
                iconTintColorResId = R.color.portal_url_bottom_sheet_action_icon_color,
                action = { onSelectScanCode() },
                layoutResId = R.layout.auth_portal_url_command_view_model)

        private fun createCommandsFromUrls(
                urls: Collection<String>,
                portalUrlCallback: (String) -> Unit): Iterable<CommandViewModel> {
            // Each URL becomes its own command, preserving order; duplicate URLs produce duplicate
            // commands.
            return urls.map { url -> createCommand(url, portalUrlCallback) }
        }

        /**
         * The URL is both the visible title and the value passed to the callback when the command
         * is tapped.
         */
        private fun createCommand(url: String, portalUrlCallback: (String) -> Unit): CommandViewModel {
            return CommandViewModel(
                    title = url,
                    iconDrawableResId = R.drawable.eaf_open_in_new_white_24dp,
                    iconTintColorResId = R.color.portal_url_bottom_sheet_action_icon_color,
                    action = { portalUrlCallback(url) },
                    layoutResId = R.layout.auth_portal_url_command_view_model)
        }

        /**
         * This command carries no URL; tapping it just calls the new-URL callback.
         */
        private fun createNewUrlCommand(
                resourceProvider: ResourceProvider,
                newUrlCallback: () -> Unit): CommandViewModel {
            return CommandViewModel(
                    title = resourceProvider.getString(R.string.eaf_authentication_url_chooser_title),
                    iconDrawableResId = R.drawable.edit_white_24dp,
                    iconTintColorResId = R.color.portal_url_bottom_sheet_action_icon_color,
                    action = { newUrlCallback() },
                    layoutResId = R.layout.auth_portal_url_command_view_model)
        }
    }
}
