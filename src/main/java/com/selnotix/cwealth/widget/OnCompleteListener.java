/*
 * Callback interface with a single no-argument completion hook.
 */
package com.selnotix.cwealth.widget;

public interface OnCompleteListener {
    void onComplete();
}
