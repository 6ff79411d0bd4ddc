package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Holds no controller and passes only the runnable to the static invokeIfNotNull.
 */
class RunnableFunction implements Function0 {
    private final Runnable runnable;

    public RunnableFunction(Runnable r) {
        runnable = r;
    }

    @Override
    public Object invoke() {
        return MapViewController.invokeIfNotNull(runnable);
    }
}
