/*
 * Receives the decoded bitmap from a Volley image request and sets it as the background of the
 * activity's avatar view. Any exception raised while doing so is logged under the activity's TAG
 * and is otherwise ignored.
 */
package com.selnotix.cwealth.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.Response;
import com.selnotix.cwealth.util.Logger2;

class AccountAvatarListener implements Response.Listener<Bitmap> {
	final AccountInfoActivity activity;

	AccountAvatarListener(AccountInfoActivity activity) {
		this.activity = activity;
	}

	public void showBitmap(Bitmap result) {
		try {
			activity.avatarView.setBackgroundDrawable(new BitmapDrawable(result));
		} catch (Exception mE) {
			Logger2.error(AccountInfoActivity.TAG, mE.toString());
		}
	}

	@Override
	public void onResponse(Bitmap response) {
		showBitmap(response);
	}
}
