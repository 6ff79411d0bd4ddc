package com.esri.apps.mapdatatransferui

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.core.coordinator.Coordinator
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.event.plusAssign
import com.esri.apps.messaging.MessageFactory
import com.esri.apps.mvvm.ViewModel
import com.esri.arcgisruntime.portal.PortalItem

/**
 * Coordinator for workflow to add a new offline map area.
 */
class AddOfflineMapAreaCoordinator(
    private val resourceProvider: ResourceProvider,
    private val messageFactory: MessageFactory,
    private val analytics: AddOfflineMapAreaAnalytics,
    private val vectorTileMapCachePath: String,
    private val portalItem: PortalItem,
    private val defaultAreaName: String,
    private val delegate: Delegate,
    private val locationServiceVerifier: LocationServiceVerifier) : Coordinator {

    /**
     * Any earlier view model has its LOD picker closed and is disposed before being replaced, so
     * only one is live at a time.
     */
    override fun start() {
        // Cleanup before showing new
        addOfflineMapAreaViewModel?.run {
            // make sure we clean up
            dismissLodPicker()
            dispose()
        }
        addOfflineMapAreaViewModel = null
        viewModelContentHandle?.let { delegate.viewModelPresenter.dismissViewModel(it) }

        createViewModel().also { viewModel ->
            addOfflineMapAreaViewModel = viewModel
            showUi(viewModel)
        }
    }

    private val _onCompletedEvent = RaisableEventImpl<OfflineMapAreaDefinition>()
    val onCompletedEvent: Event<OfflineMapAreaDefinition> = _onCompletedEvent.readOnlyEvent

    private val _onCanceledEvent = RaisableEventImpl<Unit>()
    val onCanceledEvent: Event<Unit> = _onCanceledEvent.readOnlyEvent

    interface Delegate {
        /**
         * Returns true about whether or not the device can download
         * an offline map area.
         */
        val canDownload: () -> Boolean

        /**
         * Callback when a download is unable to take place because
         * [canDownload] returned false.
         */
        val onUnableToDownload: () -> Unit

        /**
         * Used to show the main view model used for adding an
         * offline map area.
         */
        val viewModelPresenter: ViewModelPresenter

        /**
         * Used to show the level of detail picker when needed.
         */
        val levelOfDetailPresenter: ViewModelPresenter
    }

    interface ViewModelPresenter {
        /**
         * Show the provided view model.
         *
         * @return Id of the shown view model
         */
        fun showViewModel(viewModel: ViewModel, onDismissed: () -> Unit): String

        /**
         * Dismiss a view model given the view model's id.
         */
        fun dismissViewModel(id: String)
    }

    private fun createViewModel(): AddOfflineMapAreaViewModel {

        // The view model's completion is gated by delegate.canDownload. When it returns false,
        // onCompletedEvent is not raised and onUnableToDownload is called instead.
        return AddOfflineMapAreaViewModel(
            resourceProvider,
            messageFactory,
            vectorTileMapCachePath,
            portalItem,
            levelOfDetailPresenter = delegate.levelOfDetailPresenter,
            analytics = analytics,
            locationServiceVerifier = locationServiceVerifier).apply {

            areaName = defaultAreaName

            onCompletedEvent += { _: Any, offlineMapAreaDefinition: OfflineMapAreaDefinition ->
                if (delegate.canDownload()) {
                    // The sender is the view model, not this coordinator.
                    _onCompletedEvent.raise(this@apply, offlineMapAreaDefinition)
                }
                else {
                    delegate.onUnableToDownload()
                }
            }

            onCanceledEvent += { _: Any, _: Unit ->
                _onCanceledEvent.raise(this@apply, Unit)
            }
        }
    }

    private var viewModelContentHandle: String? = null

    private fun showUi(addOfflineMapAreaViewModel: AddOfflineMapAreaViewModel) {
        // The handle is kept so dismiss can close the shown content. The presenter's dismissed
        // callback disposes the view model.
        viewModelContentHandle = delegate.viewModelPresenter
            .showViewModel(addOfflineMapAreaViewModel) {
                if (this.addOfflineMapAreaViewModel === addOfflineMapAreaViewModel) {
                    onOfflineMapAreaDefinitionViewModelDismissed()
                }
            }
    }

    private var addOfflineMapAreaViewModel: AddOfflineMapAreaViewModel? = null

    /**
     * Clearing the reference keeps a later start from disposing the same view model twice.
     */
    private fun onOfflineMapAreaDefinitionViewModelDismissed() {
        addOfflineMapAreaViewModel?.dispose()
        addOfflineMapAreaViewModel = null
    }

    /**
     * Closes only the LOD picker and the presented content. Disposal is left to the onDismissed
     * callback.
     */
    fun dismiss() {
        addOfflineMapAreaViewModel?.run {
            dismissLodPicker()
        }
        viewModelContentHandle?.let { viewModelContentHandle ->
            delegate.viewModelPresenter.dismissViewModel(viewModelContentHandle)
            // Cleared so a repeated dismiss does not ask the presenter to close the same id again.
            this.viewModelContentHandle = null
        }
    }
}
