/*
 * Handles clicks in the two-tab header layout, which uses the bt_tab1 and bt_tab3 buttons. It
 * restyles the header through setTwoTabStyles, then notifies center2TabChangeListener, if set,
 * with TAB1 or TAB3.
 */
package com.selnotix.cwealth.widget;

import android.view.View;

import com.selnotix.stock.R;

class TabClickListener implements View.OnClickListener {
    final ActivityHeader header;

    TabClickListener(ActivityHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        // Clicks on bt_tab2 or any other id are not handled.
        switch (v.getId()) {
            case R.id.bt_tab1:
                header.setTwoTabStyles(ActivityHeader.Tab.TAB1);
                if (header.center2TabChangeListener != null) {
                    header.center2TabChangeListener.onTabChanged(ActivityHeader.Tab.TAB1);
                }
                break;
            case R.id.bt_tab3:
                header.setTwoTabStyles(ActivityHeader.Tab.TAB3);
                if (header.center2TabChangeListener != null) {
                    header.center2TabChangeListener.onTabChanged(ActivityHeader.Tab.TAB3);
                }
                break;
        }
    }
}
