/*
 * Starts the view intent built from an attachment item, using whichever activity is current.
 * Because it is a function type, it can be passed wherever an (AttachmentItem) -> Unit callback is
 * expected.
 */
package unnamed

import android.app.Activity

import com.esri.apps.androidattachments.data.AttachmentItem
import com.esri.apps.androidattachments.viewmodels.listeners.createViewIntent
import com.esri.apps.core.logDebug
import com.esri.apps.legacy.DependencyContainer

class AttachmentItemIntentLauncher(private val dependencyContainer: DependencyContainer): (AttachmentItem) -> Unit {
    override fun invoke(attachmentItem: AttachmentItem) {
        launchAttachment(attachmentItem)
    }

    fun launchAttachment(attachmentItem: AttachmentItem){
        val activity: Activity? = dependencyContainer.currentActivity
        // With no current activity nothing is launched, and only a debug message is logged.
        if (activity != null) {
            val intent = attachmentItem.createViewIntent()
            activity.startActivity(intent)
        } else {
            logDebug(this, "no current activity!")
        }
    }

}
