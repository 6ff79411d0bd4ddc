/*
 * Sealed base for map sources, holding an optional item id.
 */
package unnamed

sealed class ItemSource(
    val itemId: String?
)
