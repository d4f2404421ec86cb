/*
 * Sets process-wide HTTPS defaults that defer to the platform: installPlatformTrust builds a TLS
 * context around one PlatformTrustManager and installs it, together with PlatformHostnameVerifier,
 * as the default for HttpsURLConnection. Each manager looks up the platform's X509 trust manager
 * once when it is constructed, then forwards client checks, server checks and issuer queries to
 * it. The static trustManagers array is shared by every install call.
 */
package com.selnotix.cwealth.data;

import android.annotation.SuppressLint;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check is delegated to the platform's default X509 trust manager. With no
 * platform manager available, all client and server checks throw.
 */
public class PlatformTrustManager implements X509TrustManager {

  private static final X509Certificate[] NO_ISSUERS = new X509Certificate[] {};

  /**
   * Resolved once per instance at construction; if it is null, every check below throws.
   */
  private final X509TrustManager platformTrustManager = findPlatformTrustManager();

  /**
   * Returns the first X509TrustManager from the default factory, or null if none is found or
   * creation fails.
   */
  private static X509TrustManager findPlatformTrustManager() {
    try {
      TrustManagerFactory factory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the system's default trust store.
      factory.init((KeyStore) null);
      // The factory may return managers of other kinds; the first X509 one is used.
      for (TrustManager tm : factory.getTrustManagers()) {
        if (tm instanceof X509TrustManager) {
          return (X509TrustManager) tm;
        }
      }
    } catch (NoSuchAlgorithmException e) {
      // Lookup failures are only printed, and the method falls through to return null.
      e.printStackTrace();
    } catch (KeyStoreException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Installs a default trust manager and hostname verifier that check every certificate and host
   * against the platform's defaults.
   */
  @SuppressLint("TrulyRandom")
  public static void installPlatformTrust() {
    // Installs process-wide defaults for every later HttpsURLConnection.
    HttpsURLConnection.setDefaultHostnameVerifier(new PlatformHostnameVerifier());
    // The trust manager array is created once and reused on later calls.
    if (trustManagers == null) {
      // Construction runs findPlatformTrustManager, so the lookup happens only on the first
      // install.
      trustManagers = new TrustManager[] {new PlatformTrustManager()};
    }

    SSLContext context = null;
    try {
      context = SSLContext.getInstance("TLS");
      // A null key manager argument leaves key selection to the installed providers; the shared
      // array and a new SecureRandom back every handshake.
      context.init(null, trustManagers, new SecureRandom());
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (KeyManagementException e) {
      e.printStackTrace();
    }
    // context stays null if getInstance or init threw above.
    HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
  }

  /**
   * Static and filled lazily by installPlatformTrust.
   */
  private static TrustManager[] trustManagers;

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    if (platformTrustManager == null) {
      throw new CertificateException("No platform trust manager available");
    }
    // Any CertificateException from the platform propagates unchanged to the caller.
    platformTrustManager.checkClientTrusted(chain, authType);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    if (platformTrustManager == null) {
      throw new CertificateException("No platform trust manager available");
    }
    // A chain the platform rejects fails the handshake with the platform's own exception.
    platformTrustManager.checkServerTrusted(chain, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    if (platformTrustManager == null) {
      // An empty array is returned when no platform manager exists.
      return NO_ISSUERS;
    }
    // Otherwise returns the platform's issuer list as it is.
    return platformTrustManager.getAcceptedIssuers();
  }
}
