/*
 * Switches the main screen's content and title when a tab radio button is checked, by finding the
 * MainTabEntry whose button id equals checkedId.
 */
package com.selnotix.cwealth.ui;

import android.widget.RadioGroup;

import com.selnotix.cwealth.util.Logger2;

class MainTabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final MainActivity activity;

    MainTabCheckedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Logger2.info(MainActivity.TAG, "onCheckedChanged::checkedId::checkedId = "
                + checkedId);

        // Stops at the first entry whose button id matches; an id that matches no entry changes
        // nothing beyond the log line.
        for (MainTabEntry row : activity.tabs) {
            if (row.radioButton.getId() == checkedId) {

                activity.switchContentAndTitle(row.tab);

                Logger2.info(MainActivity.TAG, "onCheckedChanged::checkedId = "
                        + checkedId + " tab = " + row.tab);
                break;
            }
        }
    }
}
