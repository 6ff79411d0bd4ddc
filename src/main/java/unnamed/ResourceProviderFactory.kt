/*
 * Creates a new resource provider on each call, backed by the app context supplier.
 */
package unnamed

import com.esri.apps.androidcore.resources.ResourceProviderImpl

object ResourceProviderFactory {

    fun create(): ResourceProviderImpl = ResourceProviderImpl(ContextSupplier)
}
