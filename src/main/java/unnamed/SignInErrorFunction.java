/*
 * Two-argument Kotlin function for sign-in failures: the first argument is cast to Account, the
 * second to Throwable, and both go with the stored listener to notifySignInError.
 */
package unnamed;

import com.esri.apps.authentication.account.Account;
import com.esri.apps.authentication.signin.SignInListener;

import kotlin.jvm.functions.Function2;

class SignInErrorFunction implements Function2 {
    private final SignInListener listener;

    public SignInErrorFunction(SignInListener listener) {
        this.listener = listener;
    }

    @Override public Object invoke(Object o, Object o2) {
        return BaseBrowseController.notifySignInError(listener, (Account)o, (Throwable)o2);
    }
}
