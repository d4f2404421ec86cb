package com.selnotix.cwealth.portfolio.fragment;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.selnotix.cwealth.util.Logger2;

class ImageSuccessListener implements Response.Listener<Bitmap> {

	final MarketFragment fragment;

	ImageSuccessListener(MarketFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Volley delivers responses on the main thread, so the view can be updated here directly.
	 */
	@Override
	public void onResponse(Bitmap bitmap) {
		Logger2.info(MarketFragment.TAG, "new stock image onResponse::" + " bitmap = "
				+ bitmap);
		fragment.newStockImage.setImageBitmap(bitmap);
	}
};
