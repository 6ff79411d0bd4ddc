package unnamed;

import com.esri.apps.legacy.EsriAppContextProvider;

import kotlin.jvm.functions.Function1;

/**
 * Hands a callback the app's current activity.
 */
class ActivityHolder {
    static void invokeWithActivity(Function1 callback) {
        callback.invoke(EsriAppContextProvider.getActivity());
    }
}
