package com.selnotix.cwealth.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.selnotix.cwealth.bean.BaseResult;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.DeviceUtil;
import com.selnotix.cwealth.util.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazily created singleton. Access goes through the synchronized getInstance, so only one instance
 * is ever built.
 */
public class ActivityNewsManager {
  public static ActivityNewsManager instance;
  static final String TAG = ActivityNewsManager.class.getSimpleName();

  private ActivityNewsManager() {

  }

  public static synchronized ActivityNewsManager getInstance() {
    if (instance == null) {
      instance = new ActivityNewsManager();
    }
    return instance;
  }

  private Response.ErrorListener createErrorListener(BooleanCallback callback) {
    return new ActivityNewsErrorListener(this, callback);
  }

  private Response.Listener<BaseResult> createResponseListener(BooleanCallback callback) {
    return new ActivityNewsResponseListener(this, callback);

  }

  /**
   * Posts the app version, plus the common parameters from signParams, to the stat endpoint. The
   * callback receives true only when the server returns status 1. It receives false for any other
   * status or a network error.
   */
  public synchronized void requestActivityNews(BooleanCallback callback) {
    Logger2.debug(TAG, "------activiteNewsApp-------");
    Map<String, String> params = new HashMap<String, String>();
    params.put("ver", DeviceUtil.getVersion());
    // signParams may return a different map, so the result replaces the local reference.
    params = CommonUtils.signParams(params);
    Logger2.debug(TAG, "activiteNewsApp::params = " + params.toString());

    Request<BaseResult> request =
        new GsonRequest<BaseResult>(Request.Method.POST, "http://stat.example/m.php", BaseResult.class, null,
            params, createResponseListener(callback), createErrorListener(callback));
    // Tagged with TAG so pending requests can be cancelled as a group.
    RequestManager.addRequest(request, TAG);
  }

}
