/*
 * Wraps a UI command: title, icon, colours and an enabled flag are bindable properties, and
 * execute runs the action. Each accepted execute first raises onExecutingEvent and then calls the
 * action. Calls that arrive too soon after the previous accepted one are dropped. Equality and
 * hashing depend only on title and meta.
 */
package com.esri.apps.mvvmcomponents.command

import android.graphics.Bitmap
import android.view.View
import androidx.databinding.Bindable
import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable
import com.esri.apps.mvvmcomponents.BR
import com.esri.apps.mvvmcomponents.R

open class CommandViewModel @JvmOverloads constructor(
    title: String? = null,
    private val action: (Any) -> Unit,
    val iconDrawableResId: Int? = null,
    val iconTintColorResId: Int? = null,
    iconBitmap: Bitmap? = null,
    val titleColorResId: Int? = null,
    layoutResId: Int = R.layout.command_view_model,
    isEnabled: Boolean = true,
    private val meta: Any? = null,
    private val throttleExecuteMillis: Int = 500
) : ViewModel(layoutResId) {

    /**
     * Time of the last accepted execute; starting at 0 lets the first call through.
     */
    private var lastExecuteTimeMillis: Long = 0

    private val _onExecutingEvent = RaisableEventImpl<Unit>()
    val onExecutingEvent: Event<Unit> = _onExecutingEvent.readOnlyEvent

    @get:Bindable
    var title: String? by bindable(BR.title, title)

    @get:Bindable
    open var iconBitmap: Bitmap? by bindable(BR.iconBitmap, iconBitmap)

    @get:Bindable
    var isEnabled: Boolean by bindable(BR.enabled, isEnabled)

    @get:Bindable
    var viewReceiver: ((View) -> Unit)? by bindable(BR.viewReceiver, null)

    open fun execute(target: Any) {
        val currentTimeMillis = System.currentTimeMillis()
        val timeSinceLastExecute = currentTimeMillis - lastExecuteTimeMillis
        // With the default 500, if a call is accepted at 1000, a call at 1300 (300 apart) returns
        // here and one at 1500 runs.
        if (timeSinceLastExecute < throttleExecuteMillis)
            return

        lastExecuteTimeMillis = currentTimeMillis
        _onExecutingEvent.raise(this, Unit)
        action(target)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is CommandViewModel)
            return false

        if (title != other.title)
            return false

        return meta == other.meta
    }

    /**
     * A null title or meta hashes as 0, and the hash uses the same two fields as equals, so equal
     * commands hash equally.
     */
    override fun hashCode(): Int {
        var result = title.hashCode() * 31
        result += meta.hashCode()
        return result
    }
}
