/*
 * Keeps the renderer in step with a RouteEndpoints object. While active, any property change on
 * the bound endpoints redraws the line, and turning active off clears it.
 */
package unnamed

import kotlin.properties.Delegates

class NavigationLineUpdater(private val compassNavigationLineRenderer: NavigationLineRenderer, compassNavigationLine: RouteEndpoints? = null) {
    private val observableLineChangedListener = LineChangeCallback(this)

    /**
     * Setting active to true redraws at once, so the line is current even if its ends changed
     * while inactive.
     */
    var active: Boolean by Delegates.observable(false) { _, _, _ ->
        when (active) {
            true -> renderLine()
            else -> compassNavigationLineRenderer.clearNavigationLine()
        }
    }

    var compassNavigationLine: RouteEndpoints? by Delegates.observable<RouteEndpoints?>(null) {
        _, oldValue, newValue ->
        oldValue?.removeOnPropertyChangedCallback(observableLineChangedListener)
        newValue?.addOnPropertyChangedCallback(observableLineChangedListener)
    }

    init {
        // Assigned through the setter so the change callback gets registered
        this.compassNavigationLine = compassNavigationLine
    }

    internal fun renderLine() {
        compassNavigationLine?.let {
            compassNavigationLineRenderer.setNavigationLine(it.start, it.end)
        }
    }
}
