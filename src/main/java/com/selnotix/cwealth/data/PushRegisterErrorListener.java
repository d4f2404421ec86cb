/*
 * Logs under the BackNetServe tag when the push registration request fails; the error itself is
 * neither inspected nor passed on.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

final class PushRegisterErrorListener implements Response.ErrorListener {

  @Override
  public void onErrorResponse(VolleyError error) {
    Logger2.e("BackNetServe", "register_push.json.php onErrorResponse");
  }
}
