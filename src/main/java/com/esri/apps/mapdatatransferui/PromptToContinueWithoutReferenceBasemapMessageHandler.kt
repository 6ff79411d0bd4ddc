/*
 * Handles the prompt's continue action: sets the shared flag to true, records analytics, then
 * dismisses the message.
 */
package com.esri.apps.mapdatatransferui

import com.esri.apps.messaging.Message
import kotlin.jvm.internal.Ref

internal class PromptToContinueWithoutReferenceBasemapMessageHandler(
    private val continuationResult: Ref.BooleanRef,
    private val viewModel: AddOfflineMapAreaViewModel,
    @Suppress("UNUSED_PARAMETER") private val referencedBasemapFilename: String
) : (Message) -> Unit {
    override fun invoke(message: Message) {
        // Set before dismiss(), because the dismissal listener reads this flag when resuming.
        continuationResult.element = true
        viewModel.analytics.trackReferenceBasemapNotFoundContinueAdhoc()
        message.dismiss()
    }
}
