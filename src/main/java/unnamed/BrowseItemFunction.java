package unnamed;

import com.esri.apps.browse.models.data.BrowseItem;

import kotlin.jvm.functions.Function0;

/**
 * Function that passes the given BrowseItem to the controller's accessor when invoked.
 */
class BrowseItemFunction implements Function0 {
    private final BaseBrowseController arg$0;
    private final BrowseItem arg$1;

    /**
     * Captures the controller and the item now; both are used only when invoke runs.
     */
    public BrowseItemFunction(BaseBrowseController baseBrowseController, BrowseItem browseItem) {
        arg$0 = baseBrowseController;
        arg$1 = browseItem;
    }

    /**
     * Returns the accessor's result unchanged.
     */
    @Override
    public Object invoke() {
        return arg$0.dismissAndOpen(arg$1);
    }
}
