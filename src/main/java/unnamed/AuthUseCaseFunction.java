/*
 * Adapts the controller's handleAuthenticationUseCase to a Kotlin one-argument function; an input
 * that is not an AuthenticationUseCase fails the cast with ClassCastException.
 */
package unnamed;

import com.esri.apps.authentication.signin.AuthenticationUseCase;

import kotlin.jvm.functions.Function1;

class AuthUseCaseFunction implements Function1 {
    private final BaseBrowseController controller;

    public AuthUseCaseFunction(BaseBrowseController controller) {
        this.controller = controller;
    }

    @Override public Object invoke(Object o) {
        return controller.handleAuthenticationUseCase((AuthenticationUseCase)o);
    }
}
