/*
 * Network helper owned by AccountInfoActivity. saveDisplayName writes the nickname into the
 * current user's preferences, wraps it as a JSON data field with the stored token, and posts it.
 * logout posts the token, then calls UserNetService.handleTokenLost without waiting for the reply.
 * Both requests parse into CommonRawResult, are tagged with AccountInfoActivity.TAG, and send
 * AccountInfoResponseListener the same successes.
 */
package com.selnotix.cwealth.ui;

import android.content.SharedPreferences;

import com.android.volley.Request;
import com.selnotix.cwealth.bean.CommonRawResult;
import com.selnotix.cwealth.data.ApiParams;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.UserNetService;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The account screen's server calls: saving the nickname and logging out. Both change the local
 * state first, so the screens show the change whether or not the server answers.
 */
class AccountInfoLoader {
	final AccountInfoActivity activity;

	AccountInfoLoader(AccountInfoActivity activity) {
		this.activity = activity;
	}

	void saveDisplayName(String displayName) {
		SharedPreferences.Editor editor = SharedPreferencesHolder.getCurrentPreferences().edit();
		editor.putString("display_name", displayName);
		// commit() writes synchronously, so the new nickname is stored before the request is
		// queued.
		editor.commit();

		String data;
		try {
			// JSONObject.put throws only for a null name or a non-finite number, neither possible
			// here. If it ever did, the local value stays saved and nothing is sent.
			data = new JSONObject().put("display_name", displayName).toString();
		} catch (JSONException e) {
			Logger2.error(AccountInfoActivity.TAG, "saveDisplayName " + e.toString());
			return;
		}
		// An empty token is sent when none is stored; the request still goes out.
		String token = PreferenceStore.getPreferences().getString("user_token", "");
		// For the nickname Tom, the posted params are token and data = {"display_name":"Tom"}.
		Map<String, String> params = CommonUtils.toParamMap(new ApiParams().put("token", token).put("data", data));
		RequestManager.addRequest(new GsonRequest<CommonRawResult>(Request.Method.POST,
				"https://u.service.example//v2/update_settings.json.php", CommonRawResult.class, null, params,
				new AccountInfoResponseListener(this), new AccountInfoErrorListener(activity, "update_settings.json.php")),
				AccountInfoActivity.TAG);
	}

	/**
	 * Tells the server, then drops the token and logs in as the anonymous user again.
	 */
	void logout() {
		String token = PreferenceStore.getPreferences().getString("user_token", "");
		Map<String, String> params = CommonUtils.toParamMap(new ApiParams().put("token", token));
		RequestManager.addRequest(new GsonRequest<CommonRawResult>(Request.Method.POST,
				"https://u.userservice.example/v2/logout.json.php", CommonRawResult.class, null, params,
				new AccountInfoResponseListener(this), new LogoutErrorListener(this)), AccountInfoActivity.TAG);
		// Called right after queuing, not in a listener, so the local logout happens even if the
		// request fails; the token was already read into params, so clearing it here does not
		// change what is sent.
		UserNetService.handleTokenLost();
	}
}
