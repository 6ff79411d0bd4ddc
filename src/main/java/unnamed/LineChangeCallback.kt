/*
 * Redraws the owner's line on any property change, but only while the owner is active.
 */
package unnamed

import androidx.databinding.Observable

class LineChangeCallback(private val owner: NavigationLineUpdater) : Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        if (owner.active) {
            owner.renderLine()
        }
    }
}
