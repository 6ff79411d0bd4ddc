/*
 * List row view model with bindable icon, icon color, title, subtitle and clickability settings
 * that also satisfies ClickableItemViewModel. onClick raises onClickedEvent with this item as
 * sender.
 */
package com.esri.apps.mvvmcomponents

import android.content.Context

import androidx.annotation.LayoutRes
import androidx.databinding.Bindable

import com.esri.apps.event.Event
import com.esri.apps.event.RaisableEventImpl
import com.esri.apps.mvvm.ViewModel
import com.esri.apps.mvvm.bindable

class SimpleListItemViewModel @JvmOverloads constructor(@LayoutRes layoutResId: Int = R.layout.simple_list_item_view_model)
    : ViewModel(layoutResId), ClickableItemViewModel {

    @get:Bindable
    var iconResourceId: Int by bindable(BR.iconResourceId, 0)

    @get:Bindable
    var iconColorResourceId: Int? by bindable(BR.iconColorResourceId, null)

    @get:Bindable
    var title: String by bindable(BR.title, "")

    /**
     * Starts as an empty string rather than null, though null may be assigned.
     */
    @get:Bindable
    var subtitle: String? by bindable(BR.subtitle, "")

    /**
     * Kept private so only this class can raise it; subscribers get the read-only side.
     */
    private val _onClickedEvent = RaisableEventImpl<Unit>()
    val onClickedEvent: Event<Unit> get() = _onClickedEvent.readOnlyEvent

    @get:Bindable
    var isClickable: Boolean by bindable(BR.clickable, false)

    @get:Bindable
    var isDisplayClickableIndicator: Boolean by bindable(BR.displayClickableIndicator, false)

    /**
     * Does not check isClickable, so the event fires whenever onClick is called.
     */
    override fun onClick() {
        _onClickedEvent.raise(this, Unit)
    }

    /**
     * Ignores the context and returns the bound title unchanged.
     */
    override fun getTitle(context: Context) = title
}
