package unnamed

import android.content.Context
import com.esri.apps.legacy.EsriAppContextProvider

/**
 * Supplies the app context from [EsriAppContextProvider].
 */
internal object ContextSupplier : () -> Context {
    /**
     * Looks the context up on every call instead of keeping it.
     */
    override fun invoke(): Context = EsriAppContextProvider.getContext()
}
