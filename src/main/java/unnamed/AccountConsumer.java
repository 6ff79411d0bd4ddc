package unnamed;

import com.esri.apps.authentication.account.Account;
import com.esri.apps.legacy.function.Consumer;
import com.esri.arcgisruntime.mapping.Viewpoint;

/**
 * The viewpoint is captured at construction. Each accepted Account is passed with that same
 * viewpoint to saveExtentToAccount.
 */
class AccountConsumer implements Consumer {
    private final MapViewController mapViewController;
    private final Viewpoint viewpoint;

    public AccountConsumer(MapViewController c, Viewpoint vp) {
        mapViewController = c;
        viewpoint = vp;
    }

    @Override
    public void accept(Object o) {
        mapViewController.saveExtentToAccount(viewpoint, (Account) o);
    }
}
