/*
 * Receives the account-info network result for an AccountInfoLoader and writes its text form to
 * the log under the account screen's tag.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.CommonRawResult;
import com.selnotix.cwealth.util.Logger2;

class AccountInfoResponseListener implements Response.Listener<CommonRawResult> {

    final AccountInfoLoader owner;

    AccountInfoResponseListener(AccountInfoLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(CommonRawResult result) {
        // The result must be non-null, because toString is called on it before the status is
        // checked.
        Logger2.log(AccountInfoActivity.TAG, result.toString());
        if (result.status == 0) {
        }
    }
}
