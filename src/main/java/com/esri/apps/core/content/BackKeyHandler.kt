package com.esri.apps.core.content

/**
 * Handles the back key; returns true when it consumed the press.
 */
abstract class BackKeyHandler {
    abstract operator fun invoke(): Boolean

    companion object {
        /**
         * Registered handlers, oldest first.
         */
        val backKeyHandlers = mutableListOf<BackKeyHandler>()
    }
}
