/*
 * Holds the app-wide dependency container; it must be assigned before any read, because reading an
 * unset lateinit property throws.
 */
package unnamed

object AppDependencyHolder {

    lateinit var appDependencyContainer: MapDataTransferComponentProvider
}
