/*
 * Shows a grid of banks the user can mark as preferred, seeding each cell's checked state from the
 * "user_bank_pref" string in the current preferences. onCreate fills checkedStates in parallel
 * with BankAndCurrencyData.bankNames and counts the checked entries before attaching the adapter
 * and the item listener, both of which receive this activity. A result of 1 for request 0 is
 * passed back to this screen's caller and closes this screen as well.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.selnotix.cwealth.data.BankAndCurrencyData;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.LineGridView;
import com.selnotix.stock.R;

@SuppressLint("InflateParams")
public class BankPrefActivity extends BaseActivity implements
		OnClickListener {
	private int useType = 0;
	private View layoutView = null;
	private LineGridView gridView;

	/**
	 * Index i mirrors bankNames[i]; the array is sized once, when the field is initialised from
	 * that name list.
	 */
	boolean[] checkedStates = new boolean[BankAndCurrencyData.bankNames.length];
	int checkedCount = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == 1) {
				setResult(1);
				finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		useType = getIntent().getIntExtra("use_type", 0);

		layoutView = getLayoutInflater().inflate(R.layout.activity_bank_pref,
				null);
		contentLayout.addView(layoutView);

		gridView = (LineGridView) layoutView.findViewById(R.id.grid_bank);
		gridView.setExpanded(true);

		String str = null;

		header.setTitle("设置银行偏好");
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);

		str = SharedPreferencesHolder.getCurrentPreferences().getString(
				"user_bank_pref",
				"[\"中国银行\",\"中国农业银行\",\"中国建设银行\",\"中国工商银行\",\"交通银行\",\"招商银行\"]");
		Logger2.debug("BankPrefActivity", str);

		// The match is a substring test on the whole stored string, so a bank counts as preferred
		// if its name appears anywhere in it; when nothing is stored, the default list is tested
		// instead.
		for (int i = 0; i < BankAndCurrencyData.bankNames.length; i++) {
			if (str.contains(BankAndCurrencyData.bankNames[i])) {
				checkedStates[i] = true;
				checkedCount++;
			} else {
				checkedStates[i] = false;
			}
		}

		gridView.setAdapter(new BankPrefAdapter(this));
		gridView.setOnItemClickListener(new BankPrefItemClickListener(this));
	}
}
