/*
 * Handles clicks on the two tab rows: it moves the header's tab line to TAB1 or TAB2, then
 * notifies tabChangeListener if one is set.
 */
package com.selnotix.cwealth.widget;

import android.view.View;

import com.selnotix.stock.R;

class TabRowClickListener implements View.OnClickListener {
    final ActivityHeader header;

    TabRowClickListener(ActivityHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        // The line is updated before the callback, so the listener sees the new tab already
        // marked; other ids are ignored.
        switch (v.getId()) {
            case R.id.rl_first_tab:
                header.setTabLineVisibility(ActivityHeader.Tab.TAB1);
                if(header.tabChangeListener != null ) {
                    header.tabChangeListener.onTabChanged(ActivityHeader.Tab.TAB1);
                }
                break;
            case R.id.rl_second_tab:
                header.setTabLineVisibility(ActivityHeader.Tab.TAB2);
                if(header.tabChangeListener != null) {
                    header.tabChangeListener.onTabChanged(ActivityHeader.Tab.TAB2);
                }
                break;
        }
    }
}
