/*
 * Holds a shared constant and a top-level resource provider built from the legacy app context
 * provider through a lambda.
 */
package unnamed

import com.esri.apps.androidcore.resources.ResourceProvider
import com.esri.apps.androidcore.resources.ResourceProviderImpl
import com.esri.apps.legacy.EsriAppContextProvider

const val photoAttachmentActualSize = -1

/**
 * Resource provider backed by the app context.
 */
val resourceProvider : ResourceProvider = ResourceProviderImpl { EsriAppContextProvider.getContext() }
