/*
 * Adapts a sign-in success callback: each Account received is handed, with the listener captured
 * at construction, to the static notifySignInFinished, whose result is returned.
 */
package unnamed;

import com.esri.apps.authentication.account.Account;
import com.esri.apps.authentication.signin.SignInListener;

import kotlin.jvm.functions.Function1;

class SignInAccountFunction implements Function1 {
    private final SignInListener listener;

    public SignInAccountFunction(SignInListener listener) {
        this.listener = listener;
    }

    @Override public Object invoke(Object o) {
        return BaseBrowseController.notifySignInFinished(listener, (Account)o);
    }
}
