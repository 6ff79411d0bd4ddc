package unnamed;

import android.app.Activity;

import com.esri.apps.androidcore.activities.AsyncActivityProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app has a single activity, so the current one is handed over at once.
 */
final class SingleActivityProvider implements AsyncActivityProvider {
    public static final SingleActivityProvider INSTANCE = new SingleActivityProvider();

    @Override
    public void get(Function1<? super Activity, Unit> callback) {
        BaseBrowseController.invokeWithCurrentActivity(callback);
    }
}
