/*
 * Ties one main-screen Tab to its Fragment and RadioButton, so MainTabCheckedListener can map a
 * checked button id back to the tab to show.
 */
package com.selnotix.cwealth.ui;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

class MainTabEntry {
    final MainActivity activity;
    Tab tab;
    Fragment fragment;
    RadioButton radioButton;

    public MainTabEntry(MainActivity activity, Tab tab, Fragment fragment,
            RadioButton radioButton) {
        this.activity = activity;
        this.tab = tab;
        this.fragment = fragment;
        this.radioButton = radioButton;
    }
}
