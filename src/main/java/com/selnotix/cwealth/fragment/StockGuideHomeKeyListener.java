/*
 * Records a Home key press by setting the stock guide fragment's isHomePressed flag. Recents
 * presses are ignored, so only a Home press sets the flag.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.SystemDialogListener;

class StockGuideHomeKeyListener implements SystemDialogListener {

    final StockGuideFragment fragment;

    StockGuideHomeKeyListener(StockGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHomePressed() {
        Logger2.verbose(StockGuideFragment.TAG6, "-----onHomePressed-----");
        fragment.isHomePressed = true;
    }

    @Override
    public void onRecentsPressed() {
    }

}
