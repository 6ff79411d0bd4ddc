package com.esri.apps.legacy.dialog

/**
 * Tells the user that the network can't be reached and offers to retry.
 */
interface NetworkConnectivityDialogPresenter {
    fun showDialog(positiveAction: () -> Unit, negativeAction: () -> Unit)
}
