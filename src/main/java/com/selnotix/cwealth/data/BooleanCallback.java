/*
 * One-method callback that reports whether an asynchronous request succeeded.
 */
package com.selnotix.cwealth.data;

public interface BooleanCallback {
  public void onResult(boolean result);
}
