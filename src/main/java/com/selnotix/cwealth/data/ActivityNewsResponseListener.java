/*
 * Turns the stat endpoint's parsed reply into a yes/no answer for the caller. Status 1 becomes
 * true and any other status becomes false. A null callback means the result is only logged.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.BaseResult;
import com.selnotix.cwealth.util.Logger2;

class ActivityNewsResponseListener implements Response.Listener<BaseResult> {

  final ActivityNewsManager manager;
  final BooleanCallback callback;

  ActivityNewsResponseListener(ActivityNewsManager manager, BooleanCallback callback) {
    this.manager = manager;
    this.callback = callback;
  }

  public void handleResult(BaseResult result) {
    Logger2.debug(ActivityNewsManager.TAG, "onResponse::result.status = " + result.status);
    if (result.status == 1) {// success
      if (callback != null) {
        callback.onResult(true);
      }
    } else {
      if (callback != null) {
        callback.onResult(false);
      }

    }
  }

  @Override
  public void onResponse(BaseResult response) {
    // The logic lives in the public handleResult, so a result can also be handled there directly,
    // outside Volley's delivery.
    handleResult(response);

  }
}
