package unnamed

/**
 * Outcome of handling a request to open something.
 */
enum class OpenResult {
    /** The app has opened a map */
    OPENED_MAP,
    /** The app did not open a map but rather navigated to browse */
    OPENED_BROWSE,
    /** The app opened nothing */
    OPENED_NOTHING,
}
