/*
 * Each start runs run once on a separate thread. It snapshots the shared bitmap into a field,
 * encodes it as base64 PNG alongside the stored user token, and queues a POST. The same object is
 * both listeners, so the answer returns to this instance. Its snapshot lets onResponse tell
 * whether the cache still holds the image that was sent.
 */
package com.selnotix.cwealth.data;

import android.graphics.Bitmap;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.bean.UserStareDataRawResult;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Uploads the avatar held by StartupImageCache (PNG) off the main thread. The server keeps it and
 * answers with its url, which becomes the user's "avatar" preference and is synced to the
 * server's settings (code 10); then the image is marked loaded, so it is not uploaded again until
 * a new image is set. A failed upload is tried again the next time loadStartupImage runs.
 */
class StartupImageThread extends Thread implements Response.Listener<UserStareDataRawResult>, Response.ErrorListener {

    private Bitmap bitmap;

    StartupImageThread() {
        super("StartupImageThread");
    }

    @Override
    public void run() {
        // Read once, so the upload and the later comparison both use this snapshot, even if the
        // cache is given a new image during the request.
        bitmap = StartupImageCache.bitmap;
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // When no token is stored, an empty token is sent.
        String token = PreferenceStore.getPreferences().getString("user_token", "");
        // NO_WRAP keeps the base64 text on one line inside the form value.
        Map<String, String> params = CommonUtils.toParamMap(new ApiParams().put("token", token)
                .put("image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
        RequestManager.addRequest(new GsonRequest<UserStareDataRawResult>(Request.Method.POST,
                "https://u.service.example//v2/upload_avatar.json.php", UserStareDataRawResult.class, null, params,
                this, this), StartupImageCache.TAG);
    }

    /** Delivered on the main thread, like every Volley response. */
    @Override
    public void onResponse(UserStareDataRawResult result) {
        // A non-zero status or an answer without an avatar url counts as failure. Nothing is
        // stored and the image stays unloaded.
        if (result.status != 0 || result.data == null || result.data.avatar == null) {
            Logger2.error(StartupImageCache.TAG, "uploading the avatar failed, status = " + result.status);
            return;
        }
        SharedPreferencesHolder.getCurrentPreferences().edit().putString("avatar", result.data.avatar).commit();
        // Only the image that was uploaded counts as loaded; a newer one set meanwhile is not.
        if (StartupImageCache.bitmap == bitmap) {
            StartupImageCache.bitmapLoaded = true;
        }
        // Requested only after the new url has been committed to the preferences.
        UserSettingsManager.getInstance().requestSettingsSync(10);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.error(StartupImageCache.TAG, "uploading the avatar failed: " + error);
    }
}
