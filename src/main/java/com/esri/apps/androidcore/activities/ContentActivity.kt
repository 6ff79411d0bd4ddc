/*
 * A generic host activity whose content and lifecycle reactions come from a Delegate object, which
 * cannot be carried in an Intent. getIntent stores the delegate in the application's
 * activityDependencyRegistry under a random id and puts only that id, plus an optional theme, into
 * the Intent extras. Each lifecycle callback looks the delegate up again by that id, and onCreate
 * finishes the activity when the lookup fails. ContentHolder builds on this for
 * NavigableContentHolder: it gets the current activity from an AsyncActivityProvider, finishes any
 * ContentActivity it opened before, then launches or reuses one and tracks it in a field that its
 * delegates set on create and clear on destroy.
 */
package com.esri.apps.androidcore.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import com.esri.apps.androidcore.R
import com.esri.apps.androidcore.application.EsriApplication
import com.esri.apps.androidcore.permission.PermissionRequestHandler
import com.esri.apps.androidcore.permission.PermissionsDelegate
import com.esri.apps.core.content.BackKeyHandler
import com.esri.apps.core.content.NavigableContentHolder
import java.util.UUID

class ContentActivity : AppCompatActivity() {

    companion object {

        private val TAG = "ContentActivity"
        private val themeKey = "theme"
        private val uniqueIdIntentKey = "uniqueId"

        fun start(context: Context, delegate: Delegate, @StyleRes theme: Int? = null) {
            context.startActivity(getIntent(context, delegate, theme))
        }

        /**
         * A fresh UUID per call gives every launch its own registry key, so two open
         * ContentActivity instances never resolve to the same delegate.
         */
        fun getIntent(context: Context, delegate: Delegate, @StyleRes theme: Int? = null): Intent {
            val uniqueId = UUID.randomUUID().toString()
            return Intent(context, ContentActivity::class.java).also {
                it.putExtra(uniqueIdIntentKey, uniqueId)
                if (theme != null) {
                    it.putExtra(themeKey, theme)
                }
            }.also {
                // The delegate is registered before the Intent is returned, so it is already in
                // the registry when start passes the Intent to startActivity and the new
                // activity's onCreate looks it up.
                getActivityDependencyRegistry(context).put(uniqueId, delegate)
            }
        }

        private fun getUniqueId(intent: Intent): String? {
            return intent.getStringExtra(uniqueIdIntentKey)
        }

        private fun getCustomTheme(intent: Intent): Int? {
            // The hasExtra check means the 0 default is never returned as a theme; a missing extra
            // yields null and the activity keeps its manifest theme.
            return if (intent.hasExtra(themeKey)) intent.getIntExtra(themeKey, 0) else null
        }

        /**
         * Returns null when the intent has no id extra or when the registry holds no entry for
         * that id; onCreate and onDestroy treat these cases specially.
         */
        private fun getDelegate(activity: Activity): Delegate? {
            return getUniqueId(activity.intent)?.let {
                val activityDependencyRegistry = getActivityDependencyRegistry(activity)
                if (activityDependencyRegistry.has(it)) {
                    activityDependencyRegistry[it] as Delegate?
                } else {
                    null
                }
            }
        }

        /**
         * Requires the application object to be an EsriApplication; any other type makes the cast
         * in getEsriApplication throw ClassCastException.
         */
        private fun getActivityDependencyRegistry(context: Context) =
            getEsriApplication(context).activityDependencyRegistry

        private fun getEsriApplication(context: Context): EsriApplication {
            return context.applicationContext as EsriApplication
        }
    }

    interface Delegate {

        /**
         * When true, onConfigurationChanged calls setView again with a null bundle on the same
         * root container.
         */
        val shouldRecreateViewOnConfigurationChange: Boolean
            get() = false

        fun setView(contentActivity: ContentActivity, viewGroup: ViewGroup, savedInstanceState: Bundle?)

        fun onCreateActivity(contentActivity: ContentActivity) {

        }

        fun onStartActivity(contentActivity: ContentActivity) {

        }

        fun onResumeActivity(contentActivity: ContentActivity) {

        }

        fun onPauseActivity(contentActivity: ContentActivity) {

        }

        fun onStopActivity(contentActivity: ContentActivity) {

        }

        fun onDestroyActivity(contentActivity: ContentActivity) {

        }

        fun handlePermissionResponse(requestCode: Int, response: Map<String, Boolean>) {

        }

    }

    var activityResultHandler: ActivityResultHandler? = null
    var permissionsDelegate: PermissionsDelegate? = null
    var permissionRequestHandler: PermissionRequestHandler? = null
    var isDarkModeEnabled: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate()")

        // The custom theme is applied before super.onCreate and setContentView, so the inflated
        // root layout is styled with it.
        intent.also { intent ->
            getCustomTheme(intent)?.let {
                setTheme(it)
            }
        }

        super.onCreate(savedInstanceState)

        val delegate = getDelegate(this)
        // onCreateActivity runs before setContentView, so at this point the delegate receives an
        // activity whose root container does not exist yet.
        delegate?.onCreateActivity(this)

        setContentView(R.layout.root_container)

        // With no registered delegate there is nothing to put in the container, so the activity
        // closes itself right after creation.
        if (delegate != null) {
            val container = findViewById<ViewGroup>(R.id.root_container)!!
            // The saved bundle is passed on so a delegate can tell a fresh launch, where it is
            // null, from a recreation.
            delegate.setView(this, container, savedInstanceState)
        } else {
            finish()
        }
    }

    override fun onStart() {
        Log.d(TAG, "onStart()")
        super.onStart()
        val delegate = getDelegate(this)
        delegate?.onStartActivity(this)
    }

    override fun onResume() {
        Log.d(TAG, "onResume()")
        super.onResume()
        val delegate = getDelegate(this)
        delegate?.onResumeActivity(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Log.d(TAG, "onConfigurationChanged()")
        super.onConfigurationChanged(newConfig)

        // The container is not cleared here; setView runs again on whatever views it already
        // holds.
        getDelegate(this)?.let { delegate ->
            if (delegate.shouldRecreateViewOnConfigurationChange) {
                val container = findViewById<ViewGroup>(R.id.root_container)!!
                delegate.setView(this, container, null)
            }
        }
    }

    override fun onPause() {
        Log.d(TAG, "onPause()")
        super.onPause()
        val delegate = getDelegate(this)
        delegate?.onPauseActivity(this)
    }

    override fun onStop() {
        Log.d(TAG, "onStop()")
        super.onStop()

        getDelegate(this)?.onStopActivity(this)
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy()")
        super.onDestroy()

        // A missing delegate at destroy time, including the case where onCreate finished early, is
        // reported to the application.
        getDelegate(this)?.let {
            it.onDestroyActivity(this)

        } ?: getEsriApplication(this).onActivityMissingDependency()
    }

    override fun onBackPressed() {
        // Back handling order: the application gets first refusal, then BackKeyHandler entries are
        // tried from the end of the list to the start, and any stops at the first one returning
        // true. Only when none consumes the press does the default back behaviour run.
        if (!getEsriApplication(this).onActivityBackPressed()) {
            if (!BackKeyHandler.backKeyHandlers.reversed().any { it() }) {
                super.onBackPressed()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results go to three receivers in turn: permissionsDelegate gets the raw arrays, then
        // permissionRequestHandler and the delegate get the boolean map.
        permissionsDelegate?.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // zip pairs each permission with its grant result, for example [CAMERA, LOCATION] with
        // [GRANTED, DENIED] gives {CAMERA=true, LOCATION=false}; a repeated permission name keeps
        // only its last result in the map.
        val response = permissions.zip(grantResults.map {
            it == PackageManager.PERMISSION_GRANTED
        }).toMap()

        permissionRequestHandler?.finishRequest(requestCode, response)

        getDelegate(this)?.handlePermissionResponse(requestCode, response)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultHandler?.onResult(requestCode, data)
    }

    /**
     * Opens content inside a ContentActivity on behalf of NavigableContentHolder; when theme is
     * set, clearToRootView always launches a new activity instead of reusing the current one.
     */
    class ContentHolder(
        private val asyncActivityProvider: AsyncActivityProvider,
        private val onCreateActivity: ((ContentActivity) -> Unit)? = null,
        private val onActivityReady: ((ContentActivity) -> Unit)? = null,
        private val handlePermissionResponse: ((Int, Map<String, Boolean>) -> Unit)? = null,
        @StyleRes private val theme: Int? = null

    ) : NavigableContentHolder {

        /**
         * The ContentActivity this holder launched or adopted; null until a launched one reaches
         * onCreate, and reset whenever the holder finishes it or it is destroyed.
         */
        private var contentActivity: ContentActivity? = null

        override fun start(
            isRootContent: Boolean,
            isRecreateViewOnConfigurationChange: Boolean,
            callback: (ViewGroup) -> Unit
        ) {
            // isRootContent is passed as the callback's shouldReuse flag, which controls whether a
            // restored activity skips the content callback.
            asyncActivityProvider.get(ContentHolderStartCallback(
                this,
                callback,
                isRecreateViewOnConfigurationChange,
                isRootContent
            ))
        }

        override fun clearToRootView(callback: (() -> Unit)?) {
            asyncActivityProvider.get(ContentHolderClearCallback(this, callback))
        }

        private class ContentHolderStartCallback(
            private val contentHolder: ContentHolder,
            private val callback: (ViewGroup) -> Unit,
            private val shouldRecreate: Boolean,
            private val shouldReuse: Boolean
        ) : (Activity) -> Unit {

            override fun invoke(activity: Activity) {
                // The previous activity is finished before the next launch, so the holder only
                // ever tracks the newest one.
                contentHolder.contentActivity?.finish()
                contentHolder.contentActivity = null

                ContentActivity.start(activity, object : Delegate {

                    override val shouldRecreateViewOnConfigurationChange
                        get() = shouldRecreate

                    override fun setView(
                        contentActivity: ContentActivity,
                        viewGroup: ViewGroup,
                        savedInstanceState: Bundle?
                    ) {
                        // The content callback runs on every setView unless this is root content
                        // being recreated with a saved bundle; for example, shouldReuse true with
                        // a non-null bundle skips it. Configuration-change calls pass a null
                        // bundle, so they always run it.
                        if (!shouldReuse || savedInstanceState == null) {
                            callback(viewGroup)
                        }
                    }

                    override fun onCreateActivity(contentActivity: ContentActivity) {
                        contentHolder.onCreateActivity?.invoke(contentActivity)

                        // set to the contentActivity variable
                        contentHolder.contentActivity = contentActivity
                        // onActivityReady fires after the field is set but from within
                        // ContentActivity.onCreate before setContentView, so the root container is
                        // not yet available to it.
                        contentHolder.onActivityReady?.invoke(contentActivity)
                    }

                    override fun handlePermissionResponse(
                        requestCode: Int,
                        response: Map<String, Boolean>
                    ) {
                        contentHolder.handlePermissionResponse?.invoke(requestCode, response)
                    }

                    override fun onDestroyActivity(contentActivity: ContentActivity) {
                        // Pending permission requests are cleared and the holder drops its
                        // reference so it does not finish a destroyed activity later.
                        contentActivity.permissionRequestHandler?.clearPermissionRequests()
                        contentHolder.contentActivity = null
                    }

                }, contentHolder.theme)
            }

        }

        private class ContentHolderClearCallback(
            private val contentHolder: ContentHolder,
            private val callback: (() -> Unit)? = null
        ) : (Activity) -> Unit {

            override fun invoke(activity: Activity) {
                contentHolder.contentActivity?.finish()
                contentHolder.contentActivity = null

                // The current activity is adopted only when no theme is requested and it is
                // already a ContentActivity; otherwise a new one is launched with the empty
                // DelegateImpl.
                if (contentHolder.theme == null && activity is ContentActivity) {
                    contentHolder.contentActivity = activity

                } else {
                    ContentActivity.start(activity, DelegateImpl(contentHolder), contentHolder.theme)
                }

                // startActivity returns before the new activity is created, so after a launch
                // contentActivity is still null here and onActivityReady and callback are skipped;
                // they run only in the adopt branch.
                contentHolder.onActivityReady?.let { onActivityReady ->
                    contentHolder.contentActivity?.let { contentActivity ->
                        onActivityReady(contentActivity)
                    }
                }

                callback?.let { callback ->
                    contentHolder.contentActivity?.let { contentActivity ->
                        contentActivity.runOnUiThread {
                            callback()
                        }
                    }
                }
            }

        }

        /**
         * Its setView does nothing, so a launched activity shows the empty root container; unlike
         * the start delegate, its onCreateActivity does not call onActivityReady.
         */
        private class DelegateImpl(private val contentHolder: ContentHolder) : Delegate {

            override fun setView(
                contentActivity: ContentActivity,
                viewGroup: ViewGroup,
                savedInstanceState: Bundle?
            ) {

            }

            override fun onCreateActivity(contentActivity: ContentActivity) {
                contentHolder.onCreateActivity?.invoke(contentActivity)
                contentHolder.contentActivity = contentActivity
            }

            override fun handlePermissionResponse(requestCode: Int, response: Map<String, Boolean>) {
                contentHolder.handlePermissionResponse?.invoke(requestCode, response)
            }

            override fun onDestroyActivity(contentActivity: ContentActivity) {
                contentActivity.permissionRequestHandler?.clearPermissionRequests()
                contentHolder.contentActivity = null
            }
        }

    }

}
