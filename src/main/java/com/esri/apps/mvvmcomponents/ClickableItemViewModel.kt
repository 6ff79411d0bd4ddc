/*
 * Contract for list items that supply a context-resolved title and handle clicks.
 */
package com.esri.apps.mvvmcomponents

import android.content.Context

interface ClickableItemViewModel {
    fun getTitle(context: Context): String
    fun onClick()
}
