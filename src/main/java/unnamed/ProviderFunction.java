package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Adapts the held controller to a Kotlin no-argument function. Each invoke returns getCurrentContext for
 * that controller.
 */
class ProviderFunction implements Function0 {
    private final BaseBrowseController browseController;

    public ProviderFunction(BaseBrowseController baseBrowseController) {
        browseController = baseBrowseController;
    }

    @Override
    public Object invoke() {
        return browseController.getCurrentContext();
    }
}
