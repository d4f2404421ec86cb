/*
 * Sets the user fragment's homePressed flag when the Home key is pressed. Recents presses do
 * nothing and leave the flag as it was.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.SystemDialogListener;

class UserHomeKeyListener implements SystemDialogListener {

    final UserFragment fragment;

    UserHomeKeyListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHomePressed() {
        Logger2.verbose(UserFragment.LOG_TAG, "-----onHomePressed-----");
        fragment.homePressed = true;
    }

    @Override
    public void onRecentsPressed() {
    }

}
