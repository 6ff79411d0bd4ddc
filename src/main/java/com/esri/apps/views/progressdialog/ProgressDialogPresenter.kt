package com.esri.apps.views.progressdialog

/** Shows progress dialogs; each shown dialog is identified by the [DialogHandle] handed to onProgressDialogReady. */
interface ProgressDialogPresenter {
    fun show(
        message: String,
        cancelable: Boolean = true,
        title: String? = null,
        onCancel: (() -> Unit)? = null,
        onProgressDialogReady: (DialogHandle) -> Unit
    )

    fun dismiss(handle: DialogHandle)

    class DialogHandle
}
