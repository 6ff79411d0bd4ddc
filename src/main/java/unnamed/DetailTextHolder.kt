package unnamed

/**
 * An interface for widgets that can display a bottom-right detail text and its color.
 */
interface DetailTextHolder {
    /**
     * Text shown at the bottom right, or null.
     */
    var bottomRightDetailText: String?
    fun setBottomRightDetailTextColor(detailTextColor: Int?)
}
