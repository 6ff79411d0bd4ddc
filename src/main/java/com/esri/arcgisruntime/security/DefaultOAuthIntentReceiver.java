package com.esri.arcgisruntime.security;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ElementUtils;
import com.esri.arcgisruntime.internal.network.ChallengeResource;
import com.esri.arcgisruntime.internal.security.ChallengeHandlerImpl;
import com.esri.arcgisruntime.internal.security.SelfSignedDialogHelper;
import com.esri.arcgisruntime.internal.util.StringUtils;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLException;

/**
 * Activity that shows the OAuth login page, either in a WebView or through the OAuth browser page, and turns the
 * redirect it receives into an OAuth token credential.
 */
public final class DefaultOAuthIntentReceiver extends Activity {

	/**
	 * The name of the intent extra holding the redirect URI.
	 */
	public static final String REDIRECT_KEY = "redirectUri";
	/**
	 * Non-null only in WebView mode. onWindowFocusChanged and onBackPressed use this null test to
	 * tell WebView mode from browser mode.
	 */
	private WebView mWebView;

	// Flag used to check if an intent launched this activity, or else if the activity was launched manually by the user
	private boolean mDidReceiveIntent = false;
	// Redirect url the parent activity was started for
	private String mRedirectUri = null;
	// Did we get to onResume yet?
	private boolean mIsResumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Check for an intent that launched us
		Intent launchIntent = getIntent();

		// Get the redirect Uri we were launched for
		mRedirectUri = launchIntent.getStringExtra(REDIRECT_KEY);

		// There are three paths. No data and no redirect URI shows the WebView. No data with a
		// redirect URI opens the external browser page. Data present means this is the redirect
		// callback.
		Uri data = launchIntent.getData();
		// If no data was passed in the launch intent, show OAuth web page.
		if (data == null) {
			OAuthLoginManager loginManager = ChallengeHandlerImpl.getLoginManager();
			if (StringUtils.isEmpty(mRedirectUri)) {
				showLoginPage(loginManager.getLoginPageUrl());
			} else {
				// A redirect url was passed in the intent, so launch the OAuth page in custom tabs or the browser
				if (ChallengeHandlerImpl.isChromeCustomTabsEnabled()) {
					loginManager.launchOAuthBrowserPageInCustomTabs(this);
				} else {
					loginManager
							.launchOAuthBrowserPage(this);
				}
			}
		} else {
			// Check if the data we got from the intent has the redirect we are expecting. And if so, handle it
			String dataStr = data.toString();
			if (StringUtils.isNotEmpty(mRedirectUri) && StringUtils.isNotEmpty(dataStr) && dataStr.startsWith(mRedirectUri)) {
				// Set before handling, so a later focus gain does not report a cancellation.
				mDidReceiveIntent = true;
				// Data is the redirect uri we are listening for. Convert to a token credential.
				handleRedirectIntent(launchIntent);
			} else {
				// Otherwise, finish the activity since it's not the Uri we're looking for
				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared while paused, so focus changes during that time do not end the flow.
		mIsResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsResumed = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// If we gain focus without having received an intent, after resuming and without a webview,
		// finish with no credential
		if (hasFocus && !mDidReceiveIntent && mIsResumed && mWebView == null) {
			// In browser mode, regaining focus after resume with no redirect received means the
			// user came back without finishing. It ends with neither a credential nor an error.
			ChallengeHandlerImpl.finishOAuth(null, null);
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent launchIntent) {
		super.onNewIntent(launchIntent);
		// A redirect arriving while the activity already exists is handled the same way as one in
		// onCreate.
		if (launchIntent.getData() != null && launchIntent.getData().toString().startsWith(mRedirectUri)) {
			mDidReceiveIntent = true;
			handleRedirectIntent(launchIntent);
		}
	}

	@Override
	public final void onBackPressed() {
		// If a user presses back on a web view, finish with no credential (user cancelation)
		if (mWebView != null) {
			// A cancellation is reported only in WebView mode; in browser mode this does nothing
			// beyond the default back behavior.
			ChallengeHandlerImpl.finishOAuth(null, null);
		}
		super.onBackPressed();
	}

	private void handleRedirectIntent(Intent intent) {
		// Finish with the fetched credential once the request completes
		ListenableFuture<OAuthTokenCredential> throwableValue = ChallengeHandlerImpl.getLoginManager()
				.fetchOAuthTokenCredentialAsync(intent);
		throwableValue.addDoneListener(() -> finishWithToken(throwableValue));
	}

	private void finishWithToken(ListenableFuture throwableValue) {
		OAuthTokenCredential oAuthTokenCredential = null;
		IOException exception = null;
		try {
			// Any failure leaves the credential null. An IOException cause is passed on as the
			// error; other failures are wrapped in an IOException.
			oAuthTokenCredential = (OAuthTokenCredential) throwableValue.get();
		} catch (Exception e) {
			if (e instanceof ExecutionException) {
				ExecutionException execException = (ExecutionException) e;
				if (execException.getCause() instanceof IOException) {
					// Unpack the cause
					exception = (IOException) execException.getCause();
				} else {
					exception = new IOException(execException.getCause());
				}
			} else {
				exception = new IOException(e);
			}
		} finally {
			// Hand over the credential or the error, then finish the activity
			ChallengeHandlerImpl.finishOAuth(oAuthTokenCredential, exception);
			// The finally block ensures finishOAuth and finish run once per handled redirect, even
			// when get throws.
			finish();
		}
	}

	private void showLoginPage(String loginUri) {
		// Set the activity's title to see the url
		setTitle(loginUri);

		// Instantiate and configure the webview to use for authentication
		mWebView = new WebView(this);
		setContentView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		WebSettings webSetting = mWebView.getSettings();
		webSetting.setDisplayZoomControls(false);
		webSetting.setJavaScriptEnabled(true);

		// Detect when the web view reaches the approval URL
		mWebView.setWebViewClient(new WebViewClient() {

			private SelfSignedDialogHelper selfSignedDialogHelper;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// An oauth2/approval url holds the authentication result.
				// Try and acquire a token credential based on it
				if (url != null && url.toLowerCase().contains("/oauth2/approval")) {
					Intent intent = new Intent().setData(Uri.parse(url));
					handleRedirectIntent(intent);
					return true;
				}
				return false;
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
				// The callback returns at once, and the handler is answered later from the
				// executor thread.
				ElementUtils.getExecutor().execute(() -> handleSslError(error, handler));
			}

			private void handleSslError(SslError error, final SslErrorHandler handler) {
				switch (error.getPrimaryError()) {
				// Without a certificate, or if the user does not trust it, control falls through
				// to default and then to reportSslError. The return after proceed keeps proceed
				// and cancel from both being called.
				case SslError.SSL_UNTRUSTED:// will show dialog
					if (error.getCertificate() != null) {
						if (selfSignedDialogHelper == null) {
							selfSignedDialogHelper = new SelfSignedDialogHelper(DefaultOAuthIntentReceiver.this);
						}
						// Self-signed challenge for the page's URL, without a credential
						AuthenticationChallenge authenticationChallenge = new AuthenticationChallenge(
								AuthenticationChallenge.Type.SELF_SIGNED_CHALLENGE, null,
								new ChallengeResource(error.getUrl(), null, null), 0);
						Object result = selfSignedDialogHelper.showDialog(authenticationChallenge,
								R.layout.selfsigned_dialog);
						if (result instanceof SelfSignedResponse && ((SelfSignedResponse) result).isTrusted()) {
							handler.proceed();
							return;
						}
					}
				default:
					break;
				}
				reportSslError(handler, error);
				return;
			}

			private void reportSslError(SslErrorHandler handler, SslError error) {
				// report the ssl error
				handler.cancel();
				SslCertificate certificate = error.getCertificate();
				String cause;
				switch (error.getPrimaryError()) {
				case SslError.SSL_NOTYETVALID:
					cause = "The certificate is not yet valid.";
					break;
				case SslError.SSL_EXPIRED:
					cause = "The certificate has expired.";
					break;
				case SslError.SSL_IDMISMATCH:
					cause = "Hostname mismatch.";
					break;
				case SslError.SSL_UNTRUSTED:
					cause = "The certificate authority is not trusted.";
					break;
				case SslError.SSL_DATE_INVALID:
					cause = "The date of the certificate is invalid.";
					break;
				default:
					cause = "Invalid certificate.";
					break;
				}
				if (certificate != null) {
					// The certificate text is appended only when one is present.
					cause += " Certificate: " + certificate.toString();
				}
				// Ends the flow with no credential and the SSL cause as the error.
				ChallengeHandlerImpl.finishOAuth(null, new SSLException(cause));
				finish();
			}
		});

		// Go to the login url to initiate loading the login page
		mWebView.loadUrl(loginUri);
	}
}
