/*
 * Wraps a controller as a Kotlin one-argument function that casts its input to Account and returns
 * the result of handleAccountSignIn.
 */
package unnamed;

import com.esri.apps.authentication.account.Account;

import kotlin.jvm.functions.Function1;

class AccountFunction implements Function1 {
    private final BaseBrowseController controller;

    public AccountFunction(BaseBrowseController controller) {
        this.controller = controller;
    }

    @Override public Object invoke(Object o) {
        return controller.handleAccountSignIn((Account)o);
    }
}
