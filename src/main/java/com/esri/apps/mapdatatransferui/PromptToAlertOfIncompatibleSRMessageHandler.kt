package com.esri.apps.mapdatatransferui

import com.esri.apps.messaging.Message
import kotlin.jvm.internal.Ref

/**
 * Handles the action that continues adhoc: tracks it, marks the result as continuing and dismisses the message.
 */
internal class PromptToAlertOfIncompatibleSRMessageHandler(
    private val continuationResult: Ref.BooleanRef,
    private val viewModel: AddOfflineMapAreaViewModel,
    @Suppress("UNUSED_PARAMETER") private val referencedBasemapFilename: String
) : (Message) -> Unit {
    override fun invoke(message: Message) {
        viewModel.analytics.trackReferenceBasemapNotFoundContinueAdhoc()
        // Set before dismissing, because the dismissed handler resumes the waiting caller with
        // this value.
        continuationResult.element = true
        message.dismiss()
    }
}
