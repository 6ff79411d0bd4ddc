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
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerTest {

  private HttpServer portalServer;

  @Before
  public void startPortal() throws Exception {
    portalServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    portalServer.createContext("/portal/sharing/rest/portals/self", exchange -> {
      byte[] body = "{\"id\":\"org1\",\"name\":\"Parks\"}".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    portalServer.start();
    EsriAppContextProvider.init(RuntimeEnvironment.getApplication(), null);
  }

  @After
  public void stopPortal() {
    if (portalServer != null) portalServer.stop(0);
  }

  private Portal loadedPortal() throws InterruptedException {
    Portal portal = new Portal("http://localhost:" + portalServer.getAddress().getPort() + "/portal");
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
    restarted.loadSavedAccounts();
    Account restored = restarted.getAccount(AccountManager.getAccountKey(account));
    assertEquals(portal.getUri(), restored.getPortalUrl());
    assertEquals("Parks", restored.getOrganizationName());
    assertTrue(restored.isGuest());
    assertEquals(new OnlineRecentMap("map1"), RecentMap.Companion.fromJson(restored.getMapsRecentsList().getRecentItems().get(0)));
  }

  @Test
  public void signingInASavedAccountWhosePortalIsGoneReportsTheError() throws Exception {
    Account saved = new Account(new Account(loadedPortal()).toJSON());
    portalServer.stop(0);
    portalServer = null;
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Throwable[] error = new Throwable[1];
    new AccountManager().signIn(activity, saved, new SignInListener() {
      @Override public void onSignInFinished(@NonNull Account account) { }
      @Override public void onSignInError(Account account, @NonNull Throwable e) { error[0] = e; }
    }, false);
    for (int i = 0; i < 500 && error[0] == null; i++) {
      Thread.sleep(10);
      Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
    assertNotNull(error[0]);
    assertEquals(error[0], saved.getPortalLoadError());
  }
}
