/*
 * Hosts ShortTermFragment in fl_content_in_short_ac, with the shared header hidden. The public
 * productType field defaults to "bank".
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.selnotix.cwealth.fragment.ShortTermFragment;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

public class ShortTermFinancialListActivity extends BaseActivity {
	private static String TAG = ShortTermFinancialListActivity.class.getSimpleName();
	private View contentView;

	public String productType = "bank";

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger2.warn(TAG, "onCreate___");

		header.setVisibility(View.GONE);

		contentView = getLayoutInflater().inflate(R.layout.activity_short_term_financial, null);
		contentLayout.addView(contentView);

		ShortTermFragment ShortTermFragment = new ShortTermFragment();
		// replace() runs on every onCreate, so a recreated activity gets a fresh fragment in the
		// container.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_in_short_ac, ShortTermFragment).commit();

	}

}
