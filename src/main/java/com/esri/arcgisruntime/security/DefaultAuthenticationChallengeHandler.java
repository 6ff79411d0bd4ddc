package com.esri.arcgisruntime.security;

import android.app.Activity;

import com.esri.arcgisruntime.internal.security.ChallengeHandlerImpl;

/**
 * Default implementation of {@code AuthenticationChallengeHandler}. Challenges are handled by an internal
 * implementation that uses the given activity.
 */
public class DefaultAuthenticationChallengeHandler implements AuthenticationChallengeHandler {
	private final ChallengeHandlerImpl mImpl;

	/**
	 * Creates a new instance of a DefaultAuthenticationChallengeHandler.
	 * 
	 * @param activity used to show the UI for authentication challenges
	 */
	public DefaultAuthenticationChallengeHandler(Activity activity) {
		// The activity is given to the impl, which uses it to show the authentication UI.
		mImpl = new ChallengeHandlerImpl(activity);
	}

	/**
	 * Handles the given authentication challenge.
	 * @param authenticationChallenge Authentication challenge object which provides details about the authentication
	 *        challenge that has arisen
	 *         
     * @return {@code AuthenticationChallengeResponse} which indicates the action taken for the 
     * authentication challenge
	 */
	@Override
	public AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge authenticationChallenge) {
		return mImpl.handleChallenge(authenticationChallenge);
	}

	/**
	 * Indicates whether Chrome Custom Tabs are used.
	 * @return <code>true</code> if Chrome Custom Tabs are in use, <code>false</code> otherwise
	 */
	public static boolean isChromeCustomTabsEnabled() {
		// Static, so the setting is shared by every handler instance; DefaultOAuthIntentReceiver
		// reads it when launching the browser page.
		return ChallengeHandlerImpl.isChromeCustomTabsEnabled();
	}

	/**
	 * Specifies whether Chrome Custom Tabs should be used.
	 * @param isEnabled <code>true</code> to use Chrome Custom Tabs, <code>false</code> not to. 
	 */
	public static void setChromeCustomTabsEnabled(boolean isEnabled) {
		ChallengeHandlerImpl.setChromeCustomTabsEnabled(isEnabled);
	}

	/**
	 * Specifies the toolbar color of Chrome Custom Tabs.
	 * @param color of the toolbar of Chrome Custom Tabs 
	 */
	public static void setChromeCustomTabsToolbarColor(Integer color) {
		// Integer rather than int, so null can be passed through to the impl.
		ChallengeHandlerImpl.setChromeCustomTabsToolbarColor(color);
	}

	/**
	 * Returns the color used for the toolbar of Chrome Custom Tabs.
	 * @return color of the toolbar of Chrome Custom Tabs 
	 */
	public static Integer getChromeCustomTabsToolbarColor() {
		return ChallengeHandlerImpl.getChromeCustomTabsToolbarColor();
	}
}
