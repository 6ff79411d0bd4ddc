/*
 * Adapts a controller and one browse item into a no-argument Kotlin function. Invoking it returns
 * whatever the controller's dismissAndReload gives for that item.
 */
package unnamed;

import com.esri.apps.browse.models.data.BrowseItem;

import kotlin.jvm.functions.Function0;

/**
 * Function that performs the click action on a BrowseItem.
 */
class BrowseItemCallable implements Function0 {
    private final BaseBrowseController controller;
    private final BrowseItem item;

    public BrowseItemCallable(BaseBrowseController controller, BrowseItem item) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public Object invoke() {
        return controller.dismissAndReload(item);
    }
}
