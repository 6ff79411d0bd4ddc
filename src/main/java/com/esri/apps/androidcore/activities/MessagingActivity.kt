/*
 * Converts each incoming intent into a NewDataEvent holding its action, data string and extras,
 * then finishes at once. The event is raised on the registry's "lifecycleEvent" only in onDestroy,
 * and the application is notified instead if that entry is missing.
 */
package com.esri.apps.androidcore.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.esri.apps.androidcore.application.EsriApplication
import com.esri.apps.androidcore.util.toMap
import com.esri.apps.core.lifecycle.LifecycleEvent
import com.esri.apps.core.lifecycle.NewDataEvent
import com.esri.apps.event.RaisableEvent

class MessagingActivity : AppCompatActivity() {

    private val esriApplication: EsriApplication
        get() = (application as EsriApplication)

    /**
     * Looked up and cast on every access; onDestroy reads it only after checking has for the same
     * key.
     */
    private val lifecycleEvent: RaisableEvent<LifecycleEvent>
        get() = (esriApplication.activityDependencyRegistry.get("lifecycleEvent") as RaisableEvent<LifecycleEvent>)

    private var eventToPost: NewDataEvent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.let {
            onNewIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A newer intent replaces any pending event, so only the last one received before
        // destruction is raised.
        eventToPost = NewDataEvent(
                intent.action,
                intent.dataString,
                intent.extras?.toMap()
        )

        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        eventToPost?.let {
            if (esriApplication.activityDependencyRegistry.has("lifecycleEvent")) {
                lifecycleEvent.raise(this, it)

            } else {
                esriApplication.onActivityMissingDependency()
            }
        }
    }

}
