/*
 * Contract a confirmation preference uses to decide enablement and run its confirmed action.
 */
package com.esri.appframework.common.preference.confirmationdialog

interface ConfirmationDialogBehavior {

    val enabled : Boolean
    fun doAction(callback:()->Unit)
}
