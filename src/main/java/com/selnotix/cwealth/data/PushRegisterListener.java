/*
 * Handles the push registration reply. Status 2000 triggers an anonymous login with a null sync
 * listener, and every other status is only logged.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.CommonRawResult;
import com.selnotix.cwealth.util.Logger2;

final class PushRegisterListener implements Response.Listener<CommonRawResult> {

  public void handlePushResult(CommonRawResult response) {
    Logger2.debug("BackNetServe", "pushRegister onResponse status = " + response.toString());
    if (response.status == 2000) {
      UserNetService.loginAnonymousUser(null);
    }
  }

  @Override
  public void onResponse(CommonRawResult response) {
    handlePushResult(response);
  }
}
