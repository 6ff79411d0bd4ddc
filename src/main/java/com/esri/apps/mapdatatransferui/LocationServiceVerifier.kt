/*
 * Guides the user through location permission and then enabled location services, raising
 * locationServicesEnabledEvent only when both hold. requestLocationServices asks for fine location
 * permission if it is missing, then checks the system location setting. A denial may lead to a
 * transient message pointing to the app settings, and disabled services lead to an interactive
 * message pointing to the location settings. Before either settings screen opens, a one-shot
 * lifecycle handler is stored, and the next ResumeEvent reruns the whole check. With no Activity,
 * each query gives a negative answer: permission is treated as missing, there is no rationale, and
 * services count as disabled.
 */
package com.esri.apps.mapdatatransferui

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import androidx.core.app.ActivityCompat
import com.esri.apps.androidcore.permission.PermissionUtils
import com.esri.apps.androidcore.permission.PermissionsRequester
import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidlocation.util.LocationUtilities
import com.esri.apps.core.logError
import com.esri.apps.core.lifecycle.LifecycleEvent
import com.esri.apps.core.lifecycle.ResumeEvent
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.messaging.MessageAction
import com.esri.apps.messaging.MessageFactory

class LocationServiceVerifier
(
	private val activityProvider: () -> Activity?,
	private val lifecycleEvent: Event<LifecycleEvent>,
	private val permissionsRequester: PermissionsRequester,
	private val resourceProvider: ResourceProvider,
	private val messageFactory: MessageFactory
)
{
	// Holds the pending resume handler so it can be unsubscribed later; null when none is
	// registered.
	private var lifecycleEventHandler: ((Any, LifecycleEvent) -> Unit)? = null
	
	private val _locationServicesEnabledEvent = RaisableEventImpl<Unit>()
	val locationServicesEnabledEvent: Event<Unit> = _locationServicesEnabledEvent.getReadOnlyEvent()
	
	fun requestLocationServices()
	{
		// Captured before the prompt so the denial callback can compare old and new values. Only
		// false before and false after shows the app's message; true before and false after, or
		// true after, shows nothing.
		val previousShouldShowRationale = shouldShowLocationPermissionRationale
		val onPermissionDenied:() -> Unit = {
			// The rationale is shown only when the system no longer shows its own permission prompt
			val shouldShowRationale = shouldShowLocationPermissionRationale
			if (!shouldShowRationale && shouldShowRationale == previousShouldShowRationale)
			{
				showLocationPermissionRationale()
			}
		}
		
		val onPermissionGranted: () -> Unit = {
			verifyLocationServicesAreEnabled()
		}
		
		// When the permission is already held, the request is skipped and the flow goes straight
		// to the services check.
		if (needToRequestLocationPermission)
		{
			permissionsRequester.requestPermissions(
				ACCESS_FINE_LOCATION,
				Runnable {
					onPermissionGranted()
				},
				Runnable {
					onPermissionDenied()
				}
			)
		}
		else
		{
			onPermissionGranted()
		}
	}
	
	private val needToRequestLocationPermission: Boolean
		get()
		{
			val activity = activityProvider()
			return if(activity != null)
			{
				!PermissionUtils.hasPermission(activity, ACCESS_FINE_LOCATION)
			}
			else
			{
				// Without an Activity the permission cannot be checked, so a request is assumed to
				// be needed.
				true
			}
		}
	
	private val shouldShowLocationPermissionRationale: Boolean
		get()
		{
			val activity = activityProvider()
			return if(activity != null)
			{
				ActivityCompat.shouldShowRequestPermissionRationale(activity, ACCESS_FINE_LOCATION)
			}
			else
			{
				logError("shouldShowLocationPermissionRationale: no Activity!")
				false
			}
		}
	
	private fun showLocationPermissionRationale()
	{
		val action = MessageAction(
			title = resourceProvider.getString(R.string.settings),
			id = R.id.interactive_message_positive_action,
			onResponse = { showApplicationSettings() }
		)
		
		// The message offers only a Settings action, so ignoring it ends the flow without raising
		// the event.
		messageFactory.createTransientMessage(
			id = R.id.add_offline_map_area_location_permission_denied_rationale,
			message = resourceProvider.getString(R.string.location_permission_denied_rationale_message_format, resourceProvider.getString(R.string.eaf_app_name)),
			action = action
		)
	}
	
	private fun showApplicationSettings()
	{
		val activity = activityProvider()
		if(activity != null)
		{
			// Subscribing before leaving makes the return to the app trigger a fresh check.
			subscribeToLifecycleEvent()
			activity.startApplicationInfoActivity()
		}
		else
		{
			logError("showApplicationSettings: no Activity!")
		}
	}
	
	private fun verifyLocationServicesAreEnabled()
	{
		if (areLocationServicesEnabled)
		{
			_locationServicesEnabledEvent.raise(this, Unit)
		}
		else
		{
			showLocationServicesDisabledMessage()
		}
	}
	
	private val areLocationServicesEnabled: Boolean
		get()
		{
			val activity = activityProvider()
			return if(activity != null)
			{
				LocationUtilities.areLocationServicesEnabled(activity)
			}
			else
			{
				logError("areLocationServicesEnabled: no Activity!")
				false
			}
		}
	
	private fun showLocationServicesDisabledMessage()
	{
		val settingsAction = MessageAction(
			title = resourceProvider.getString(R.string.settings),
			id = R.id.interactive_message_positive_action,
			onResponse = { showLocationServiceSettings() }
		)
		val cancelAction = MessageAction(		
			title = resourceProvider.getString(R.string.cancel),
			id = R.id.interactive_message_negative_action,
			onResponse = {}
		)
		val actions = listOf(settingsAction, cancelAction)
		
		messageFactory.createInteractiveMessage(
			id = R.id.add_offline_map_area_location_services_disabled,
			message = resourceProvider.getString(R.string.location_services_disabled_message_format, resourceProvider.getString(R.string.eaf_app_name)),
			title = resourceProvider.getString(R.string.location_services_disabled_title),
			actions = actions
		)
	}
	
	private fun showLocationServiceSettings()
	{
		val activity = activityProvider()
		if(activity != null)
		{
			subscribeToLifecycleEvent()
			activity.startLocationSettingsActivity()
		}
		else
		{
			logError("showLocationServiceSettings: no Activity!")
		}
	}
	
	// Requests location services again once the user returns from the settings screen
	private fun subscribeToLifecycleEvent()
	{
		lifecycleEventHandler = { _,event ->
			if(event is ResumeEvent)
			{
				// Unsubscribing first makes the handler fire at most once, and events other than
				// ResumeEvent are ignored. If the check fails again, the next settings visit
				// registers a new handler.
				unsubscribeFromLifecycleEvent()
				requestLocationServices()
			}
		}
		
		lifecycleEvent.subscribe(lifecycleEventHandler!!)
	}
	
	private fun unsubscribeFromLifecycleEvent()
	{
		lifecycleEventHandler?.let {
			lifecycleEvent.unsubscribe(it)
			lifecycleEventHandler = null
		}
	}
	
	// Removes any pending resume handler so it cannot rerun the check after the owner is done.
	fun dispose()
	{
		unsubscribeFromLifecycleEvent()
	}
}
