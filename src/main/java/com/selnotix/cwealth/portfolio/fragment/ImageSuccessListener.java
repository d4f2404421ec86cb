/*
 * Volley success listener for a bitmap. It logs the bitmap, sets it on the fragment's
 * newStockImage view and then shows newStockLayout. Both views are fragment fields, so they must
 * be bound before the response arrives.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.Response;
import com.selnotix.cwealth.util.Logger2;

class ImageSuccessListener implements Response.Listener<Bitmap> {

	final MarketFragment fragment;

	ImageSuccessListener(MarketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		Logger2.info(MarketFragment.TAG, "new stock image onResponse::" + " bitmap = "
				+ bitmap);
		fragment.newStockImage.setImageBitmap(bitmap);
		// The new-stock block stays hidden until its picture is here (see showStockAd).
		fragment.newStockLayout.setVisibility(View.VISIBLE);
	}
};
