/*
 * Callback interface with a single no-argument action hook.
 */
package com.selnotix.cwealth.widget;

public interface ActionListener {
    void onAction();
}
