package unnamed;

import com.esri.apps.browse.models.data.BrowseItem;

import kotlin.jvm.functions.Function0;

/**
 * Function that passes the given BrowseItem to the controller's accessor when invoked.
 */
class BrowseItemFunction implements Function0 {
    private final BaseBrowseController browseController;
    private final BrowseItem browseItem;

    /**
     * Captures the controller and the item now; both are used only when invoke runs.
     */
    public BrowseItemFunction(BaseBrowseController baseBrowseController, BrowseItem browseItem) {
        browseController = baseBrowseController;
        this.browseItem = browseItem;
    }

    /**
     * Returns the accessor's result unchanged.
     */
    @Override
    public Object invoke() {
        return browseController.dismissAndOpen(browseItem);
    }
}
