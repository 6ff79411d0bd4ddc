package unnamed

/**
 * A request to open a map, handed from an intent to the browse controller.
 */
interface MapRequestBase
