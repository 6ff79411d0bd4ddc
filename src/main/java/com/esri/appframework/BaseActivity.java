/*
 * Base activity that reports its lifecycle to the rest of the app through a shared event bus and
 * keeps the application's current-activity pointer up to date. On create and on resume it records
 * itself in the Application, but only when the Application implements CurrentActivityProvider. On
 * destroy it clears that pointer only if the pointer still refers to this instance. Configuration
 * changes, resume, pause, activity results and new intents are each posted as events through
 * BusProvider. The network receiver is started in onStart and stopped in onStop, so it is active
 * only while the activity is started.
 */
package com.esri.appframework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.esri.apps.legacy.BusProvider;
import com.esri.apps.legacy.CurrentActivityProvider;
import com.esri.apps.legacy.NetworkStateReceiver;
import com.esri.apps.legacy.events.activity.OnActivityNewIntentEvent;
import com.esri.apps.legacy.events.activity.OnActivityPauseEvent;
import com.esri.apps.legacy.events.activity.OnActivityResultEvent;
import com.esri.apps.legacy.events.activity.OnActivityResumeEvent;
import com.esri.apps.legacy.events.activity.OnConfigurationChangeEvent;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Request codes for subclasses; the matching results come back through onActivityResult and
	 * are forwarded in OnActivityResultEvent.
	 */
	public static final int REQUEST_CODE_BROWSE_VOICE_FILTER = 0;
	public static final int REQUEST_CODE_LOCATION_PERMISSION_SETTINGS = 1;
	
	/**
	 * One receiver per activity instance, started and stopped in pairs by onStart and onStop.
	 */
	private NetworkStateReceiver mNetworkReceiver = new NetworkStateReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerCurrentActivity(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		CurrentActivityProvider dep = getCurrentActivityProvider();
		// During a transition, the next activity may already have registered itself in its
		// onResume; clearing unconditionally would then wipe out that newer registration.
		if (dep != null && equals(dep.getCurrentActivity())) {
			registerCurrentActivity(null);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		BusProvider.getInstance().post(new OnConfigurationChangeEvent(this, newConfig));
	}

	@Override
	public void onStart() {
		super.onStart();

		mNetworkReceiver.start(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		mNetworkReceiver.stop(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers again on every resume, because another activity may have replaced the pointer
		// while this one was in the background.
		registerCurrentActivity(this);

		BusProvider.getInstance().post(new OnActivityResumeEvent(this));
	}

	@Override
	public void onPause() {
		super.onPause();

		BusProvider.getInstance().post(new OnActivityPauseEvent(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		BusProvider.getInstance().post(new OnActivityResultEvent(this, requestCode, resultCode, data));
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);

		BusProvider.getInstance().post(new OnActivityNewIntentEvent(this, newIntent));
	}

	private void registerCurrentActivity(Activity activity) {
		CurrentActivityProvider dep = getCurrentActivityProvider();
		if (dep != null) {
			dep.setCurrentActivity(activity);
		}
	}

	private CurrentActivityProvider getCurrentActivityProvider() {
		Application app = getApplication();
		// Returns null when the Application does not implement the interface, which makes both
		// registration and clearing no-ops.
		if (app instanceof CurrentActivityProvider) {
			return (CurrentActivityProvider)app;
		} else {
			return null;
		}
	}
}
