/*
 * Forwards each accepted object, cast to Account, to the static
 * BaseBrowseController.saveCredentialCache.
 */
package unnamed;

import com.esri.apps.authentication.account.Account;
import com.esri.apps.legacy.function.Consumer;

class AccountConsumer2 implements Consumer {
    /**
     * Holds no state, so one shared instance suffices.
     */
    public static final AccountConsumer2 INSTANCE = new AccountConsumer2();

    public AccountConsumer2() {}

    @Override public void accept(Object o) {
        BaseBrowseController.saveCredentialCache((Account)o);
    }
}
