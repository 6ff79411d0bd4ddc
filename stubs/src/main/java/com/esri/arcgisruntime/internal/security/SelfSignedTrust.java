// Stand-in for the map runtime, written for this project: https trust for the runtime's requests.
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.internal.network.ChallengeResource;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.SelfSignedCertificateListener;
import com.esri.arcgisruntime.security.SelfSignedResponse;

import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * A certificate the system does not trust is trusted when it was trusted before, when the self-signed certificate
 * listener trusts it, or else when the challenge handler answers a self-signed challenge with a trusted response.
 * A server once trusted stays trusted for its certificate, as its resumed TLS sessions would be.
 */
public final class SelfSignedTrust extends X509ExtendedTrustManager {
  private static SSLContext sContext;
  private static final java.util.Set<String> sSessions = java.util.concurrent.ConcurrentHashMap.newKeySet();
  private final X509TrustManager mSystem;

  private SelfSignedTrust(X509TrustManager system) {
    mSystem = system;
  }

  /** Lets the runtime's https connection use this trust. */
  public static synchronized void apply(java.net.URLConnection connection) throws java.io.IOException {
    if (!(connection instanceof HttpsURLConnection)) return;
    if (sContext == null) try {
      TrustManagerFactory system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      system.init((KeyStore) null);
      sContext = SSLContext.getInstance("TLS");
      sContext.init(null, new javax.net.ssl.TrustManager[] {new SelfSignedTrust((X509TrustManager) system.getTrustManagers()[0])}, null);
    } catch (java.security.GeneralSecurityException e) {
      throw new java.io.IOException(e);
    }
    ((HttpsURLConnection) connection).setSSLSocketFactory(sContext.getSocketFactory());
  }

  private void check(X509Certificate[] chain, String authType, String host, int port) throws CertificateException {
    try {
      mSystem.checkServerTrusted(chain, authType);
      return;
    } catch (CertificateException untrusted) {
      synchronized (SelfSignedTrust.class) { // one question at a time: requests made meanwhile take its answer
        ask(chain, authType, host, port, untrusted);
      }
    }
  }

  private static void ask(X509Certificate[] chain, String authType, String host, int port, CertificateException untrusted)
      throws CertificateException {
    String session = host + ":" + port + " " + chain[0].getSerialNumber() + " " + chain[0].getIssuerX500Principal();
    if (AuthenticationManagerImpl.isTrustedCertificate(chain[0]) || sSessions.contains(session)) return;
    SelfSignedCertificateListener listener = AuthenticationManagerImpl.getSelfSignedCertificateListener();
    SelfSignedResponse answer = listener == null ? null : listener.checkServerTrusted(chain, authType);
    if (answer == null || !answer.isTrusted()) {
      AuthenticationChallengeHandler handler = AuthenticationManagerImpl.getAuthenticationChallengeHandler();
      AuthenticationChallengeResponse response = handler == null ? null : handler.handleChallenge(new AuthenticationChallenge(
          AuthenticationChallenge.Type.SELF_SIGNED_CHALLENGE, null, new ChallengeResource("https://" + host + ":" + port, null, null), 0));
      answer = response != null && response.getParam() instanceof SelfSignedResponse ? (SelfSignedResponse) response.getParam() : null;
    }
    if (answer == null || !answer.isTrusted()) throw untrusted;
    sSessions.add(session);
    if (answer.isRemember()) AuthenticationManagerImpl.addTrustedCertificate(chain[0]);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
    check(chain, authType, socket.getInetAddress().getHostName(), socket.getPort());
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
    check(chain, authType, engine.getPeerHost(), engine.getPeerPort());
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    check(chain, authType, null, -1);
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
    mSystem.checkClientTrusted(chain, authType);
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
    mSystem.checkClientTrusted(chain, authType);
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    mSystem.checkClientTrusted(chain, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    return mSystem.getAcceptedIssuers();
  }
}
