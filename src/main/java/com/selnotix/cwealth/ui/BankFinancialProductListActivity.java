/*
 * Hosts the bank financial product list: one BankFinancialFragment is placed in the fl_content
 * container of a layout added under the base content area, and the shared header is hidden.
 * onCreate records whether the launch intent's "from" extra marks a notification launch. exit()
 * reads that flag, so leaving a screen opened from a notification first brings MainActivity
 * forward and only then finishes.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.selnotix.cwealth.fragment.BankFinancialFragment;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

/**
 * <b>理财产品列表Activity.</b>
 */
public class BankFinancialProductListActivity extends BaseActivity {

	private static final String logTag = BankFinancialProductListActivity.class.getSimpleName();

	private View contentView;
	private BankFinancialFragment bankFragment;

	/**
	 * Set only in onCreate when the "from" extra equals "from_notification"; a missing or
	 * different extra leaves it false.
	 */
	private boolean fromNotification = false;
	
	private void createFragment() {
		bankFragment = new BankFinancialFragment();
	}

	private void addFragment() {
		getSupportFragmentManager().beginTransaction().add(R.id.fl_content, bankFragment, "bank_financial").commit();
	}
	
	public void exit() {
		if(fromNotification) {
			Logger2.info(logTag, "exit()");
			Intent intent = new Intent(activity, MainActivity.class);
	        intent.putExtra("from", "from_bank_notification");
			// CLEAR_TOP reuses an existing MainActivity in the task and removes the activities
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		activity.finish();
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment is always created and added again below, so saved fragment state is not
		// restored.
		super.onCreate(null);

		if (getIntent().getExtras() != null && "from_notification".equals(getIntent().getExtras().getString("from"))) {
			fromNotification = true;
		}

		header.setVisibility(View.GONE);
		contentView = getLayoutInflater().inflate(R.layout.activity_bank_financial_new, null);
		contentLayout.addView(contentView);

		createFragment();
		addFragment();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// exit() finishes the activity, and the super call then still runs its default back
		// handling on it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		return super.onKeyDown(keyCode, event);
	}

}
