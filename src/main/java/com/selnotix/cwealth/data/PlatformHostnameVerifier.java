/*
 * Host name check that defers to the verifier that was the process default when this class loaded.
 */
package com.selnotix.cwealth.data;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PlatformHostnameVerifier implements HostnameVerifier {
  /**
   * Captured when the class loads, before installPlatformTrust installs this verifier, so the
   * check goes to the earlier default verifier.
   */
  private static final HostnameVerifier PLATFORM_VERIFIER =
      HttpsURLConnection.getDefaultHostnameVerifier();

  @Override
  public boolean verify(String hostname, SSLSession session) {
    // Returns the earlier default's decision unchanged.
    return PLATFORM_VERIFIER.verify(hostname, session);
  }
}
