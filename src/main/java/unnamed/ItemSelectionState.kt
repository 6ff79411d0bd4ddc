/*
 * Records, once and for good, whether the exact tracked instance was selected. The match uses
 * identity, not equals.
 */
package unnamed

class ItemSelectionState(private val item: Any) {
    var hasBeenSelected = false
        private set

    fun markSelected(item: Any) {
        if (!hasBeenSelected && this.item === item) {
            hasBeenSelected = true
        }
    }
}
