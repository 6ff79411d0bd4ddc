package unnamed;

import com.esri.apps.browse.models.data.BrowseItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds a BaseBrowseController, not a MapViewController. Each call passes the captured BrowseItem's
 * owner to showOwnerDetailsDialog.
 */
class BrowseItemFunction2 implements Function0 {
    private final BaseBrowseController browseController;
    private final BrowseItem item;

    public BrowseItemFunction2(BaseBrowseController controller, BrowseItem browseItem) {
        browseController = controller;
        item = browseItem;
    }

    @Override
    public Object invoke() {
        browseController.showOwnerDetailsDialog(item.getOwner());
        return Unit.INSTANCE;
    }
}
