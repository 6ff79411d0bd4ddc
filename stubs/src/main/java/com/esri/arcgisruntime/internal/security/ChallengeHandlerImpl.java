// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse.Action;
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.OAuthLoginManager;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.SelfSignedResponse;
import com.esri.arcgisruntime.security.UserCredential;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

/** Answers challenges with UI on the activity; the asking (background) thread waits for the answer. */
public final class ChallengeHandlerImpl {
  private static final Object NO_ANSWER = new Object();
  private static volatile boolean sChromeCustomTabsEnabled;
  private static volatile Integer sChromeCustomTabsToolbarColor;
  private static volatile OAuthLoginManager sLoginManager;
  private static volatile BlockingQueue<Object> sOAuthResult;

  private final Activity mActivity;

  public ChallengeHandlerImpl(Activity activity) {
    mActivity = activity;
  }

  public AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge challenge) {
    if (challenge == null || Looper.myLooper() == Looper.getMainLooper()) {
      return new AuthenticationChallengeResponse(Action.CANCEL, null);
    }
    switch (challenge.getType()) {
      case OAUTH_CREDENTIAL_CHALLENGE:
        return respond(Action.CONTINUE_WITH_CREDENTIAL, fetchOAuthCredential(challenge));
      case USER_CREDENTIAL_CHALLENGE:
        return respond(Action.CONTINUE_WITH_CREDENTIAL, askUserCredential(challenge));
      case SELF_SIGNED_CHALLENGE:
        Object answer = new SelfSignedDialogHelper(mActivity).showDialog(challenge, R.layout.selfsigned_dialog);
        return respond(Action.CONTINUE_WITH_SELF_SIGNED_RESPONSE,
            answer instanceof SelfSignedResponse && ((SelfSignedResponse) answer).isTrusted() ? answer : null);
      default:
        return respond(Action.CANCEL, null);
    }
  }

  private static AuthenticationChallengeResponse respond(Action action, Object param) {
    return param == null ? new AuthenticationChallengeResponse(Action.CANCEL, null)
        : new AuthenticationChallengeResponse(action, param);
  }

  private OAuthTokenCredential fetchOAuthCredential(AuthenticationChallenge challenge) {
    String uri = challenge.getUri();
    int sharing = uri == null ? -1 : uri.indexOf("/sharing");
    String portalUrl = sharing < 0 ? uri : uri.substring(0, sharing);
    OAuthConfiguration configuration = AuthenticationManagerImpl.getOAuthConfiguration(portalUrl);
    if (configuration == null) {
      return null;
    }
    sLoginManager = new OAuthLoginManager(configuration.getPortalUrl() != null ? configuration.getPortalUrl() : portalUrl,
        configuration);
    BlockingQueue<Object> result = new LinkedBlockingQueue<>();
    sOAuthResult = result;
    Intent intent = new Intent(mActivity, DefaultOAuthIntentReceiver.class);
    if (!OAuthLoginManager.OUT_OF_BAND.equals(configuration.getRedirectUri())) {
      intent.putExtra(DefaultOAuthIntentReceiver.REDIRECT_KEY, configuration.getRedirectUri());
    }
    mActivity.startActivity(intent);
    try {
      Object answer = result.take();
      if (answer instanceof Exception) {
        // A denied or failed sign-in is an error for the app to show, not a cancel.
        throw new ArcGISRuntimeException(1, ((Exception) answer).getMessage(), (Exception) answer);
      }
      return answer instanceof OAuthTokenCredential ? (OAuthTokenCredential) answer : null;
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return null;
    }
  }

  private UserCredential askUserCredential(AuthenticationChallenge challenge) {
    Object answer = awaitAnswer(mActivity, done -> {
      EditText username = new EditText(mActivity);
      EditText password = new EditText(mActivity);
      password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      username.setId(R.id.username);
      username.setHint(R.string.username_hint);
      password.setId(R.id.password);
      password.setHint(R.string.password_hint);
      LinearLayout fields = new LinearLayout(mActivity);
      fields.setOrientation(LinearLayout.VERTICAL);
      fields.addView(username);
      fields.addView(password);
      new AlertDialog.Builder(mActivity)
          .setTitle(challenge.getUri())
          .setView(fields)
          .setPositiveButton(android.R.string.ok, (dialog, which) ->
              done.accept(new UserCredential(username.getText().toString(), password.getText().toString())))
          .setNegativeButton(android.R.string.cancel, (dialog, which) -> done.accept(NO_ANSWER))
          .setOnCancelListener(dialog -> done.accept(NO_ANSWER))
          .show();
    });
    return answer instanceof UserCredential ? (UserCredential) answer : null;
  }

  /** Runs the UI on the activity's thread and waits until it hands on an answer. */
  static Object awaitAnswer(Activity activity, Consumer<Consumer<Object>> ui) {
    BlockingQueue<Object> answer = new LinkedBlockingQueue<>();
    activity.runOnUiThread(() -> ui.accept(answer::offer));
    try {
      return answer.take();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return NO_ANSWER;
    }
  }

  public static void finishOAuth(OAuthTokenCredential credential, Exception exception) {
    BlockingQueue<Object> result = sOAuthResult;
    sOAuthResult = null;
    if (result != null) {
      result.offer(credential != null ? credential : exception != null ? exception : NO_ANSWER);
    }
  }

  public static OAuthLoginManager getLoginManager() {
    return sLoginManager;
  }

  public static boolean isChromeCustomTabsEnabled() {
    return sChromeCustomTabsEnabled;
  }

  public static void setChromeCustomTabsEnabled(boolean enabled) {
    sChromeCustomTabsEnabled = enabled;
  }

  public static Integer getChromeCustomTabsToolbarColor() {
    return sChromeCustomTabsToolbarColor;
  }

  public static void setChromeCustomTabsToolbarColor(Integer color) {
    sChromeCustomTabsToolbarColor = color;
  }
}
