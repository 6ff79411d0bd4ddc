/*
 * Tests account persistence and sign-in failures against a local stub portal server. Each test
 * starts the server on a free port and points portals at its URL. Portals are loaded by polling
 * their load status. Sign-in is driven with a real Robolectric activity, and the main looper is
 * pumped until the listener reports an error. One test stops the server early and clears the
 * field, so the teardown does not stop it again.
 */
package com.esri.apps.authentication.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.esri.apps.authentication.signin.SignInListener;
import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.UserCredential;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import stubs.portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerTest {

  private PortalServer portalServer;

  @Before
  public void startPortal() throws Exception {
    // Port 0 lets the system choose a free port, so parallel runs do not collide.
    portalServer = PortalServer.start(0);
    EsriAppContextProvider.init(RuntimeEnvironment.getApplication(), null);
  }

  @After
  public void stopPortal() {
    if (portalServer != null) portalServer.stop();
  }

  private Portal loadedPortal() throws InterruptedException {
    return loaded(new Portal(portalServer.url()));
  }

  /**
   * Polls for up to 500 × 10 ms = 5 s and returns the portal whether or not it reached LOADED, so
   * later assertions reveal a load that did not finish.
   */
  private Portal loaded(Portal portal) throws InterruptedException {
    portal.loadAsync();
    for (int i = 0; i < 500 && portal.getLoadStatus() != LoadStatus.LOADED; i++) Thread.sleep(10);
    return portal;
  }

  @Test
  public void activeAccountAndItsRecentMapsSurviveARestart() throws Exception {
    Portal portal = loadedPortal();
    Account account = new Account(portal);

    // As the app makes an account current after sign-in: saved, then active; then a map is opened.
    AccountManager accountManager = new AccountManager();
    accountManager.saveAccount(account);
    accountManager.setActiveAccount(account);
    AccountManagerExtensionsKt.addRecentMap(accountManager, new OnlineRecentMap("map1"));

    AccountManager restarted = new AccountManager();
    // The second manager starts empty and reads back what the first one saved, which stands in for
    // an app restart.
    restarted.loadSavedAccounts();
    Account restored = restarted.getAccount(AccountManager.getAccountKey(account));
    assertEquals(portal.getUri(), restored.getPortalUrl());
    assertEquals("Riverside Parks", restored.getOrganizationName());
    // The portal was loaded without credentials, so the restored account is expected to be a
    // guest.
    assertTrue(restored.isGuest());
    // Recent maps are stored as JSON strings and parsed back here to compare with the map that was
    // added.
    assertEquals(new OnlineRecentMap("map1"), RecentMap.Companion.fromJson(restored.getMapsRecentsList().getRecentItems().get(0)));
  }

  @Test
  public void signingInASavedAccountWhosePortalIsGoneReportsTheError() throws Exception {
    // Round-trips the account through JSON, so the account under test holds no loaded portal
    // object from this run.
    Account saved = new Account(new Account(loadedPortal()).toJSON());
    portalServer.stop();
    portalServer = null;
    Throwable error = signInError(saved);
    assertNotNull(error);
    // The listener must receive the same throwable that the account records as its portal load
    // error.
    assertEquals(error, saved.getPortalLoadError());
  }

  @Test
  public void signingInASavedAccountWhosePasswordIsRefusedReportsThePortalsError() throws Exception {
    // The true flag makes the portal load with the credential, so a token was issued for the good
    // one before the saved JSON is altered.
    Portal portal = new Portal(portalServer.url(), true);
    portal.setCredential(new UserCredential("alice", "wonderland"));
    JSONObject saved = new JSONObject(new Account(loaded(portal)).toJSON());
    // Replaces only the stored credential in the saved JSON, leaving portal details intact, so the
    // refusal comes from the token request.
    saved.put("key_credentials", AccountUtils.serializeUserCredentials(new UserCredential("alice", "wrong")));
    // Clears the runtime's authentication challenge handler, so the refused credential surfaces as
    // the sign-in error.
    AuthenticationManager.setAuthenticationChallengeHandler(null);
    Throwable error = signInError(new Account(saved.toString()));
    assertNotNull(error);
    assertEquals("Unable to generate token.", error.getMessage());
  }

  private Throwable signInError(Account saved) throws InterruptedException {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // A one-element array lets the anonymous listener store the error, because locals captured by
    // it must be effectively final.
    Throwable[] error = new Throwable[1];
    new AccountManager().signIn(activity, saved, new SignInListener() {
      @Override public void onSignInFinished(@NonNull Account account) { }
      @Override public void onSignInError(Account account, @NonNull Throwable e) { error[0] = e; }
    }, false);
    // Pumps the main looper between sleeps, for at most about 5 s, so callbacks posted to it can
    // run. The method returns null if no error arrived.
    for (int i = 0; i < 500 && error[0] == null; i++) {
      Thread.sleep(10);
      Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
    return error[0];
  }
}
