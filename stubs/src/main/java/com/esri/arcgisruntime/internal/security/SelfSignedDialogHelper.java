// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.security;

import android.app.Activity;
import android.app.AlertDialog;

import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.SelfSignedResponse;

public final class SelfSignedDialogHelper {
  private final Activity mActivity;

  public SelfSignedDialogHelper(Activity activity) {
    mActivity = activity;
  }

  /** Asks whether to trust the site's certificate; waits for the answer, a {@link SelfSignedResponse}. */
  public Object showDialog(AuthenticationChallenge challenge, int layoutId) {
    return ChallengeHandlerImpl.awaitAnswer(mActivity, done -> new AlertDialog.Builder(mActivity)
        .setTitle(challenge.getUri())
        .setView(layoutId)
        .setPositiveButton(android.R.string.ok, (dialog, which) -> done.accept(new SelfSignedResponse(true, true)))
        .setNegativeButton(android.R.string.cancel, (dialog, which) -> done.accept(new SelfSignedResponse(false, false)))
        .setOnCancelListener(dialog -> done.accept(new SelfSignedResponse(false, false)))
        .show());
  }
}
