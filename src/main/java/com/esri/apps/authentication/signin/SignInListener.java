/*
 * Receives the end of a sign-in: the account when it finished, or the account and the non-null
 * error.
 */
package com.esri.apps.authentication.signin;

import androidx.annotation.NonNull;

import com.esri.apps.authentication.account.Account;

public interface SignInListener {
    void onSignInFinished(@NonNull Account account);

    void onSignInError(Account account, @NonNull Throwable error);
}
