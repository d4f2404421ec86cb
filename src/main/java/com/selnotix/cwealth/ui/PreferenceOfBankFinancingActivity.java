/*
 * Shows the user's bank, currency and region preferences as three grids filled from strings stored
 * in shared preferences. Each grid holds at most six entries, and a matching "more" view appears
 * when over six match. Touches on a grid or its action view go to a shared PrefGridTouchListener
 * built with that section's target activity class. onResume either re-reads local preferences or,
 * when mHomePressed or mUserPresent is set, syncs settings from the network first and refreshes
 * only on success. onCreate registers a system dialog watcher and a screen-state receiver, and
 * onDestroy unregisters them.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.selnotix.cwealth.data.BankAndCurrencyData;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.SystemDialogWatcher;
import com.selnotix.stock.R;

import java.util.ArrayList;

public class PreferenceOfBankFinancingActivity extends BaseActivity implements View.OnClickListener {
	private ArrayList<String> bankList;
	private ArrayAdapter<String> bankAdapter;
	private GridView bankGrid;
	private ArrayList<String> currencyList;
	private ArrayAdapter<String> currencyAdapter;
	private GridView currencyGrid;
	private ArrayList<String> regionList;
	private ArrayAdapter<String> regionAdapter;
	private GridView regionGrid;
	private ImageView bankActionImage;
	private ImageView currencyActionImage;
	private ImageView regionActionImage;
	private SystemDialogWatcher pageLoader;
	private ScreenStateReceiver homeKeyReceiver;
	private View rootView = null;

	/** 更多银行放松箭头即控制按钮 */
	View bankActionView;
	/** 更多银行控制按钮点击遮罩层 */
	private View mostBankView;

	/** 更多币种放松箭头即控制按钮 */
	View currencyActionView;
	/** 更多币种控制按钮点击遮罩层 */
	private View mostCurrencyView;

	/** 更多地区放松箭头即控制按钮 */
	View regionActionView;
	/** 更多地区控制按钮点击遮罩层 */
	private View mostRegionView;

	/**
	 * Entries are matched by substring search on the stored text, not by parsing it, so any table
	 * name found anywhere in the string counts. The order follows the BankAndCurrencyData arrays,
	 * not the stored order. Banks and regions add their short names, currencies their full names.
	 * count keeps rising past six, so eight matches give a six-item grid, count 8 and a visible
	 * "more" view.
	 */
	final void refreshSelections() {
		// The default applies only when the key is absent; six default banks that each match one
		// entry give count 6, so the "more" view stays hidden.
		final String bankNamesJson = SharedPreferencesHolder
				.getCurrentPreferences()
				.getString("user_bank_pref", "[\"中国银行\",\"中国农业银行\",\"中国建设银行\",\"中国工商银行\",\"交通银行\",\"招商银行\"]");
		Logger2.debug(TAG, bankNamesJson);
		bankList.clear();
		int count = 0;
		for (int i = 0; i < BankAndCurrencyData.bankNames.length; i++) {
			if (bankNamesJson.contains(BankAndCurrencyData.bankNames[i])) {
				if (bankList.size() < 6) {
					bankList.add(BankAndCurrencyData.bankShortNames[i]);
				}
				count++;
			}
		}
		// The adapter wraps this same list object, so it must be notified after the in-place
		// changes.
		bankAdapter.notifyDataSetChanged();
		if (count > 6) {
			mostBankView.setVisibility(View.VISIBLE);
		} else {
			mostBankView.setVisibility(View.GONE);// 不超过6个不需要显示更多项
		}

		// Same scheme as the banks, with a two-currency default.
		final String currencyNamesJson = SharedPreferencesHolder
				.getCurrentPreferences().getString("user_currency_pref", "[\"人民币\",\"美元\"]");
		Logger2.debug(TAG, currencyNamesJson);
		currencyList.clear();
		count = 0;
		for (int i = 0; i < BankAndCurrencyData.currencyNames.length; i++) {
			if (currencyNamesJson.contains(BankAndCurrencyData.currencyNames[i])) {
				if (currencyList.size() < 6) {
					currencyList.add(BankAndCurrencyData.currencyNames[i]);
				}
				count++;
			}
		}
		currencyAdapter.notifyDataSetChanged();
		if (count > 6) {
			mostCurrencyView.setVisibility(View.VISIBLE);
		} else {
			mostCurrencyView.setVisibility(View.GONE);// 不超过6个不需要显示更多项
		}
		// Same scheme again; regions match province names and show their short forms.
		final String regionNamesJson = SharedPreferencesHolder
				.getCurrentPreferences().getString("user_region_pref", "[\"全国\"]");
		Logger2.debug(TAG, regionNamesJson);
		regionList.clear();
		count = 0;
		for (int i = 0; i < BankAndCurrencyData.provinceNames.length; i++) {
			if (regionNamesJson.contains(BankAndCurrencyData.provinceNames[i])) {
				if (regionList.size() < 6) {
					regionList.add(BankAndCurrencyData.provinceShortNames[i]);
				}
				count++;
			}
		}
		regionAdapter.notifyDataSetChanged();
		if (count > 6) {
			mostRegionView.setVisibility(View.VISIBLE);
		} else {
			mostRegionView.setVisibility(View.GONE);// 不超过6个不需要显示更多项
		}
	}

	private void initTitleBar() {
		header.setTitle("理财偏好");
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
	}

	/**
	 * 点击事件
	 * */
	@Override
	public void onClick(final View v) {
		Logger2.debug(TAG, "onClick");
		switch (v.getId()) {
			case R.id.left_btn:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 第一次创建
	 * */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = this.getLayoutInflater().inflate(R.layout.activity_financing_pref, null);
		contentLayout.addView(rootView);

		initTitleBar();

		bankGrid = (GridView) rootView.findViewById(R.id.grid_bank);
		bankActionView = rootView.findViewById(R.id.action_bank);
		bankActionImage = (ImageView) rootView.findViewById(R.id.image_action_bank);
		mostBankView = rootView.findViewById(R.id.most_bank);
		// One listener serves both the action view and the grid, so touching either leads to the
		// same target.
		PrefGridTouchListener bankGridOnTouchListener = new PrefGridTouchListener(this, bankActionView, BankPrefActivity.class);
		bankActionView.setOnTouchListener(bankGridOnTouchListener);
		bankGrid.setOnTouchListener(bankGridOnTouchListener);
		bankList = new ArrayList<String>();
		// The adapter is backed by the list field that refreshSelections clears and refills.
		bankAdapter = new ArrayAdapter<String>(this, R.layout.grid_item_financing_pref, bankList);
		bankGrid.setAdapter(bankAdapter);

		currencyGrid = (GridView) rootView.findViewById(R.id.grid_currency);
		currencyActionView = rootView.findViewById(R.id.action_currency);
		currencyActionImage = (ImageView) rootView.findViewById(R.id.image_action_currency);
		mostCurrencyView = rootView.findViewById(R.id.most_currency);
		PrefGridTouchListener currencyGridOnTouchListener = new PrefGridTouchListener(this, currencyActionView, CurrencyPrefActivity.class);
		currencyActionView.setOnTouchListener(currencyGridOnTouchListener);
		currencyGrid.setOnTouchListener(currencyGridOnTouchListener);
		currencyList = new ArrayList<String>();
		currencyAdapter = new ArrayAdapter<String>(this, R.layout.grid_item_financing_pref, currencyList);
		currencyGrid.setAdapter(currencyAdapter);

		regionGrid = (GridView) rootView.findViewById(R.id.grid_region);
		regionActionView = rootView.findViewById(R.id.action_region);
		regionActionImage = (ImageView) rootView.findViewById(R.id.image_action_region);
		mostRegionView = rootView.findViewById(R.id.most_region);
		PrefGridTouchListener regionGridOnTouchListener = new PrefGridTouchListener(this, regionActionView, RegionPrefActivity.class);
		regionActionView.setOnTouchListener(regionGridOnTouchListener);
		regionGrid.setOnTouchListener(regionGridOnTouchListener);
		regionList = new ArrayList<String>();
		regionAdapter = new ArrayAdapter<String>(this, R.layout.grid_item_financing_pref, regionList);
		regionGrid.setAdapter(regionAdapter);

		// Registered here and paired with unregister in onDestroy.
		pageLoader = new SystemDialogWatcher(activity);
		pageLoader.setListener(new SystemDialogListener(this));
		pageLoader.register();
		homeKeyReceiver = new ScreenStateReceiver(this);
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// Listens for user-present and screen on/off broadcasts; onDestroy unregisters it through
		// activity.
		registerReceiver(homeKeyReceiver, screenFilter);
	}

	/**
	 * Activity将要销毁
	 * */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		pageLoader.unregister();
		activity.unregisterReceiver(homeKeyReceiver);
	}

	final static String TAG = PreferenceOfBankFinancingActivity.class
			.getSimpleName();

	/**
	 * onResume reads these to choose between a local refresh and a network sync.
	 */
	boolean mHomePressed = false;
	boolean mUserPresent = false;

	@Override
	protected void onResume() {
		super.onResume();
		Logger2.debug(TAG, "tnt__ testsh__ onResume()__ mUserPresent = " + mUserPresent
						+ " mHomePressed = " + mHomePressed);
		if (!mHomePressed && !mUserPresent) {
			refreshSelections();
		} else {
			Logger2.info(TAG,
					"onResume() mRefrenshListener.onRefreshStart() mOrder = ");
			// Grids are refreshed through runOnUiThread because adapters and views must be touched
			// on the UI thread; after a failed sync the grids are left as they were.
			UserSettingsManager.getInstance().getUserSettingsFromNet(new UserSettingsManager.SyncDataCompleteListener() {

				@Override
				public void onSyncComplete(final boolean success) {
					if (!success) {
						return;
					}
					PreferenceOfBankFinancingActivity.this
							.runOnUiThread(new Runnable(){

								@Override
								public void run() {
									refreshSelections();
								}});
				}
			});
			// The flags are cleared as soon as the sync starts, not when it ends, so the next
			// resume reads local preferences even if the sync is still running.
			mHomePressed = false;
			mUserPresent = false;
		}
	}

}
