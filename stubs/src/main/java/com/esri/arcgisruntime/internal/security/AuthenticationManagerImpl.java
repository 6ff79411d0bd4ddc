// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.internal.network.rest.util.UrlUtils;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.SelfSignedCertificateListener;

import java.net.URL;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AuthenticationManagerImpl {
  private static final List<OAuthConfiguration> sOAuthConfigurations = new CopyOnWriteArrayList<>();
  private static final Set<X509Certificate> sTrustedCertificates = new CopyOnWriteArraySet<>();
  private static volatile AuthenticationChallengeHandler sChallengeHandler;
  private static volatile SelfSignedCertificateListener sSelfSignedCertificateListener;
  private static volatile boolean sTrustAllSigners;
  private static volatile KeyStore sKeyStore;
  private static volatile String sKeyStorePassword;
  private static volatile KeyStore sTrustStore;

  public static void setAuthenticationChallengeHandler(AuthenticationChallengeHandler handler) {
    sChallengeHandler = handler;
  }

  public static AuthenticationChallengeHandler getAuthenticationChallengeHandler() {
    return sChallengeHandler;
  }

  public static void addOAuthConfiguration(OAuthConfiguration configuration) {
    removeOAuthConfiguration(configuration.getPortalUrl());
    sOAuthConfigurations.add(configuration);
  }

  public static boolean removeOAuthConfiguration(String portalUrl) {
    OAuthConfiguration configuration = find(portalUrl);
    return configuration != null && sOAuthConfigurations.remove(configuration);
  }

  /** The configuration for the portal, else one made for any portal (no portal URL). */
  public static OAuthConfiguration getOAuthConfiguration(String portalUrl) {
    OAuthConfiguration configuration = find(portalUrl);
    return configuration != null || portalUrl == null ? configuration : find(null);
  }

  private static OAuthConfiguration find(String portalUrl) {
    String url = normalize(portalUrl);
    for (OAuthConfiguration configuration : sOAuthConfigurations) {
      String configured = configuration.getPortalUrl();
      if (url == null ? configured == null : url.equals(configured)) {
        return configuration;
      }
    }
    return null;
  }

  private static String normalize(String url) {
    try {
      return url == null ? null : UrlUtils.normalize(new URL(url.trim()));
    } catch (java.net.MalformedURLException e) {
      return url;
    }
  }

  public static void clearOAuthConfigurations() {
    sOAuthConfigurations.clear();
  }

  public static SelfSignedCertificateListener getSelfSignedCertificateListener() {
    return sSelfSignedCertificateListener;
  }

  public static void setSelfSignedCertificateListener(SelfSignedCertificateListener listener) {
    sSelfSignedCertificateListener = listener;
  }

  public static boolean isTrustAllSigners() {
    return sTrustAllSigners;
  }

  public static void setTrustAllSigners(boolean trust) {
    sTrustAllSigners = trust;
  }

  public static void addTrustedCertificate(X509Certificate certificate) {
    sTrustedCertificates.add(certificate);
  }

  public static boolean isTrustedCertificate(X509Certificate certificate) {
    return sTrustAllSigners || sTrustedCertificates.contains(certificate);
  }

  public static void clearTrustedCertificates() {
    sTrustedCertificates.clear();
  }

  public static void setKeyStores(KeyStore keyStore, String password, KeyStore trustStore) {
    sKeyStore = keyStore;
    sKeyStorePassword = password;
    sTrustStore = trustStore;
  }

  public static void clearKeyStores() {
    setKeyStores(null, null, null);
  }
}
