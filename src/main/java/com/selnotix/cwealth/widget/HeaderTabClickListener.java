/*
 * Handles clicks on the three header tab buttons. It restyles the header for the chosen tab, then
 * tells center3TabChangeListener, if one is set, which tab is now active.
 */
package com.selnotix.cwealth.widget;

import android.view.View;

import com.selnotix.stock.R;

class HeaderTabClickListener implements View.OnClickListener {
    final ActivityHeader header;

    HeaderTabClickListener(ActivityHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        // Restyling runs before the callback, so the listener sees the header already updated;
        // clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.bt_tab1:
                header.setTabStyles(ActivityHeader.Tab.TAB1);
                if (header.center3TabChangeListener != null) {
                    header.center3TabChangeListener.onTabChanged(ActivityHeader.Tab.TAB1);
                }
                break;
            case R.id.bt_tab2:
                header.setTabStyles(ActivityHeader.Tab.TAB2);
                if (header.center3TabChangeListener != null) {
                    header.center3TabChangeListener.onTabChanged(ActivityHeader.Tab.TAB2);
                }
                break;
            case R.id.bt_tab3:
                header.setTabStyles(ActivityHeader.Tab.TAB3);
                if (header.center3TabChangeListener != null) {
                    header.center3TabChangeListener.onTabChanged(ActivityHeader.Tab.TAB3);
                }
                break;
        }
    }
}
