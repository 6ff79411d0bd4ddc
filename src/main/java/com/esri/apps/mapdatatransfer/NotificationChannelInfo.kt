/*
 * A value type holding the id, display name and description of a notification channel.
 */
package com.esri.apps.mapdatatransfer

data class NotificationChannelInfo(val id: String, val name: String, val description: String)
