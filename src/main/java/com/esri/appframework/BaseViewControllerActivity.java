package com.esri.appframework;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.esri.apps.legacy.CurrentActivityProvider;
import com.esri.apps.legacy.DependencyContainer;
import com.esri.apps.viewcontrollers.ViewController;

import unnamed.RetainedObjectStore;

/**
 * Handles the lifecycle of a ViewController and delegates handling of lifecycle
 * events to it.
 */
public abstract class BaseViewControllerActivity extends BaseActivity {

	/*
	 * Even though we are saving state, we never want Android to restore
	 * fragments because we handle all of our state restoring
	 */
	private final static String STATE_KEY_ANDROID_FRAGMENTS = "android:fragments";
	/**
	 * Both keys are removed in onCreate before super runs, so the fragment manager finds nothing
	 * to restore.
	 */
	private final static String STATE_KEY_ANDROID_SUPPORT_FRAGMENTS = "android:support:fragments";

	private final static String STATE_SAVER_VC = "stateSaverVc";
	private final static String VIEW_CONTROLLER_STATE = "viewControllerState";

	private ViewController mViewController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The removal must come before super.onCreate, which is where saved fragments would be
		// restored.
		if (savedInstanceState != null) {
			savedInstanceState.remove(STATE_KEY_ANDROID_FRAGMENTS);
			savedInstanceState.remove(STATE_KEY_ANDROID_SUPPORT_FRAGMENTS);
		}
		super.onCreate(savedInstanceState);

		// The layout must be set before attachViewController looks up the content view, and
		// preference defaults are applied before the controller is created.
		setContentView(getLayoutId());
		initPreferences();
		attachViewController(savedInstanceState);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig); // send event to other
													// receivers

		// handle the change in the view controller
		mViewController.onConfigurationChange(newConfig);
	}

	@Override
	public void onBackPressed() {
		// The controller gets the first chance at Back. True means it consumed the event.
		if (mViewController.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Read back from the same key in attachViewController.
		outState.putBundle(VIEW_CONTROLLER_STATE, mViewController.saveState());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		// The controller is null when attachViewController never ran.
		if (null != mViewController) {
			mViewController.detachView();
		}
		super.onDestroy();
	}

	protected void attachViewController(Bundle savedState) {
		mViewController = getOrCreateViewController();
		ViewGroup mainLayout = (ViewGroup)findViewById(getContentViewId());

		// This is null on a first launch, and the controller then builds a fresh view.
		Bundle restoreViewState = savedState == null ? null : savedState.getBundle(VIEW_CONTROLLER_STATE);
		View vcView = mViewController.createView(mainLayout, restoreViewState);
		mainLayout.addView(vcView);
	}

	protected RetainedObjectStore createStateStore() {
		DependencyContainer defaultDependencyContainer = createDependencyBuilder().create();
		// The store is named by the activity's simple class name.
		return new RetainedObjectStore(defaultDependencyContainer, getClass().getSimpleName());
	}

	protected ViewController getOrCreateViewController() {
		/*
		 * If the view controller has already been created we should simply
		 * return it. Otherwise we can try to get it out of the retained object
		 * store.
		 */
		if (mViewController != null) {
			return mViewController;
		}

		RetainedObjectStore stateStore = createStateStore();
		// A controller already in the store is reused, so it outlives this activity instance.
		// Otherwise a new one is created and stored under the same key for the next instance.
		if (stateStore.containsObject(STATE_SAVER_VC)) {
			ViewController controller = (ViewController)stateStore.getObject(STATE_SAVER_VC);
			return controller;
		} else {
			ViewController controller = createViewController();
			stateStore.putObject(STATE_SAVER_VC, controller);
			return controller;
		}
	}

	protected void initPreferences() {
		// With readAgain false, defaults are applied only once and existing values are left
		// untouched.
		PreferenceManager.setDefaultValues(this, R.xml.eaf_settings, false);
	}

	protected abstract ViewController createViewController();

	/**
	 * Allow subclasses to have custom default dependencies. These dependencies
	 * are pushed down to the views and view controllers.
	 *
	 * @return a new builder.
	 */
	protected DependencyContainer.Builder createDependencyBuilder() {
		// Unlike BaseActivity's lookup, this cast requires the Application to implement
		// CurrentActivityProvider, or it throws ClassCastException.
		return new DependencyContainer.Builder().setCurrentActivityProvider((CurrentActivityProvider)getApplication());
	}

	/**
	 * @return the id of the element in the layout which should contain the view
	 * of the view controller.
	 */
	@IdRes
	protected int getContentViewId() {
		return R.id.content_view;
	}

	@LayoutRes
	protected int getLayoutId() {
		return R.layout.eaf_view_controller_activity;
	}
}
