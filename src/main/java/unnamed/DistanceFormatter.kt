package unnamed

/**
 * Turns a raw distance into user-facing text; units and accepted range are up to implementations.
 */
interface DistanceFormatter {
    /**
     * Format the [distance] as presentable user text.
     *
     * @param distance The distance to format.
     */
    fun formatDistance(distance: Double): String
}
