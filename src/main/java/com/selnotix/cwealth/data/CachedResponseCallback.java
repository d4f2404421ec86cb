/*
 * Receives a parsed response together with a flag saying whether it came from the cache.
 */
package com.selnotix.cwealth.data;

public interface CachedResponseCallback<T> {
  public void onResponse(T response, boolean isCache);
}
