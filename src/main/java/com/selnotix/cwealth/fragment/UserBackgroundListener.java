/*
 * Applies a downloaded bitmap as the background of the user fragment's avatar button. Any
 * exception while wrapping or setting the bitmap is logged, and the button keeps its previous
 * background.
 */
package com.selnotix.cwealth.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.Response;

import com.selnotix.cwealth.util.Logger2;

/**
 * 加载背景
 */
class UserBackgroundListener implements Response.Listener<Bitmap> {

    final UserFragment fragment;

    UserBackgroundListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Bitmap response) {
        applyBackground(response);
    }

    public void applyBackground(Bitmap response) {
        try {
            fragment.avatarButton.setBackgroundDrawable(new BitmapDrawable(response));
        } catch (Exception e) {
            Logger2.error(UserFragment.LOG_TAG, e.toString());
        }
    }
}
