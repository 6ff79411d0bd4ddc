package com.esri.apps.androidcore.permission

/**
 * The result of a permission request.
 */
public enum class PermissionResult {

    /**
     * The permission was granted by the user.
     */
    GRANTED,

    /**
     * The permission was denied by the user.
     * See [DENIED_NO_ASK] for a denial without the option of asking again.
     */
    DENIED,

    /**
     * The permission was denied without the option of asking again.
     */
    DENIED_NO_ASK
}
