/*
 * Lets the user choose which provinces they prefer and shows that choice across five grids.
 * onCreate reads the stored "user_region_pref" string and marks each province name found in it. It
 * then gives each grid an adapter for its own slice of the province list and a click listener that
 * knows the grid index. When started with use_type 1, it shows a next-step button that closes the
 * screen with result code 1.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.selnotix.cwealth.data.BankAndCurrencyData;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.util.DisplayUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFGridView;
import com.selnotix.stock.R;

public class RegionPrefActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 0 opens the screen as a plain settings page; 1 adds the next-step button and the longer
	 * title.
	 */
	private int useType = 0; // 0 设置区域; 1 开机启动界面引导
	private View contentView = null;
	private static final int gridIds[] = { R.id.grid_region0, R.id.grid_region1, R.id.grid_region2, R.id.grid_region3,
			R.id.grid_region4 };
	/**
	 * Grid i shows the entries itemBegins[i] through itemBegins[i] + itemCounts[i] - 1. The slices
	 * are contiguous: 0+1=1, 1+8=9, 9+12=21, 21+7=28. Changing one count means shifting every
	 * later begin.
	 */
	static final int itemBegins[] = { 0, 1, 9, 21, 28 };
	private static final int itemCounts[] = { 1, 8, 12, 7, 4 };
	private View nextStepButton;

	/**
	 * Indexed the same way as BankAndCurrencyData.provinceNames, so both arrays must keep the same
	 * order.
	 */
	boolean[] regionChecked = new boolean[BankAndCurrencyData.provinceNames.length];
	int checkedCount = 0;

	CFGridView[] gridViews = new CFGridView[gridIds.length];

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useType = getIntent().getIntExtra("use_type", 0);
		contentView = getLayoutInflater().inflate(R.layout.activity_region_pref, null);
		contentLayout.addView(contentView);

		// 下一步按钮
		nextStepButton = contentView.findViewById(R.id.next_step);

		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
		if (useType == 1) {
			header.setTitle("花几分钟设置区域偏好");
			nextStepButton.setVisibility(View.VISIBLE);
			nextStepButton.setOnClickListener(this);
		} else {
			header.setTitle("设置区域偏好");
			nextStepButton.setVisibility(View.GONE);
		}

		{
			// When nothing is stored, the default string matches at least the name it contains.
			String user_pref = SharedPreferencesHolder.getCurrentPreferences().getString("user_region_pref", "[\"全国\"]");
			Logger2.debug("RegionPrefActivity", "onCreate user_pref = " + user_pref);
			for (int i = 0; i < BankAndCurrencyData.provinceNames.length; i++) {
				// This is a substring test, so a name that appears inside another stored entry
				// also counts as checked.
				if (user_pref.contains(BankAndCurrencyData.provinceNames[i])) {
					regionChecked[i] = true;
					checkedCount++;
				} else {
					regionChecked[i] = false;
				}
			}
		}

		for (int i = 0; i < gridIds.length; i++) {
			gridViews[i] = (CFGridView) contentView.findViewById(gridIds[i]);
			if (i == 0) {
				// Integer math: if dpToPx returns 90 px for 30dp and 54 px for 18dp on a 1080 px
				// wide screen, then (1080 - 90) / 8 = 123, and 123 - 54 gives 69 px of left
				// padding.
				int paddingLeft = (getWindowManager().getDefaultDisplay().getWidth() - DisplayUtils.dpToPx(this, 30.0F))
						/ 8 - DisplayUtils.dpToPx(this, 18.0F);
				gridViews[i].setPadding(paddingLeft, 0, 0, 0);
				Logger2.debug("RegionPrefActivity", "onCreate() for paddingLeft=" + paddingLeft);
			}

			Logger2.info("RegionPrefActivity", "onCreate() for gridViewArr[" + i + "] = " + gridViews[i] + ", itemBeginArr["
					+ i + "] = " + itemBegins[i] + ", itemCountArr[" + i + "] = " + itemCounts[i]);
			gridViews[i].setAdapter(new RegionGridAdapter(this, itemBegins[i], itemCounts[i], i));
			gridViews[i].setOnItemClickListener(new RegionItemClickListener(this, i));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.next_step:
			// The result is set before finish() so the caller receives code 1.
			// overridePendingTransition(0, 0) comes after finish() to suppress the exit animation.
			setResult(1);
			finish();
			overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
	}
}
