package com.esri.appframework.viewmodels.dialog

import unnamed.DialogManager

/**
 * Shows view models in dialogs.
 */
typealias ViewModelDialogHelper = DialogManager
