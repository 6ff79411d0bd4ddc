/*
 * Supplies a context; the static get reads the app-wide context without needing an instance.
 */
package unnamed

import android.content.Context
import com.esri.apps.legacy.EsriAppContextProvider

interface ApplicationContextProvider {
    fun getContext(): Context

    companion object {
        @JvmStatic
        fun get(): Context = EsriAppContextProvider.getContext()
    }
}
