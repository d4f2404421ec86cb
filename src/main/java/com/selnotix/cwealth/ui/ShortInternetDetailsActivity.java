/*
 * Detail page for an internet finance product, identified by "internet_prd_key". onCreate wires
 * the views and touch/click listeners, shows the loading state and calls loadDetails. loadDetails
 * sends a retrying GET whose listeners are built around this activity. bindDetails feeds the line
 * chart. showMethods and showChannels parse JSON strings into methodList and channelList before
 * setting adapters that receive only this activity. Both the title-bar back button and the
 * hardware back key route through exitPage, which subclasses override.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selnotix.cwealth.data.RetryJsonObjectRequest;
import com.selnotix.cwealth.bean.ChannelsOperation;
import com.selnotix.cwealth.bean.MethodTable;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.LineChart;
import com.selnotix.stock.R;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ShortInternetDetailsActivity extends BaseActivity implements View.OnClickListener {
	static final String TAG = ShortInternetDetailsActivity.class.getSimpleName();

	protected JsonObjectRequest request;
	protected View contentView = null;

	protected TextView orgName;
	protected TextView prdName;
	protected TextView sevenDaysRateView;
	protected TextView thousandsIncomeView;
	protected TextView seeAllText;

	protected TextView recommendHead;

	protected ImageView seeAllIcon;

	protected TextView moreText;
	protected ImageView moreIcon;
	protected View seeAllView;

	protected View otherInfoView;

	protected TextView otherInfoText;

	protected LineChart chart;

	protected ListView gridListView;

	protected float[] sevenDaysRates;
	protected String[] dates;
	protected float[] cartogramValues;

	/**
	 * Initialized to an empty string so it is never null before use.
	 */
	protected String pendingText = "";

	protected String prdKey = "";
	protected List<MethodTable> methodList;
	protected List<ChannelsOperation> channelList;
	protected ListView channelListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 互联网理财产品的独立识别号
		prdKey = getIntent().getStringExtra("internet_prd_key");
		Logger2.debug(TAG, prdKey);

		contentView = getLayoutInflater().inflate(R.layout.activity_short_financial_details, null);
		contentLayout.addView(contentView);

		initTitleBar();

		orgName = (TextView) contentView.findViewById(R.id.org_name);
		prdName = (TextView) contentView.findViewById(R.id.prd_name);
		sevenDaysRateView = (TextView) contentView.findViewById(R.id.seven_days_rate);
		thousandsIncomeView = (TextView) contentView.findViewById(R.id.thousands_income);

		seeAllText = (TextView) contentView.findViewById(R.id.txt_see_all);
		recommendHead = (TextView) contentView.findViewById(R.id.recommend_head);
		seeAllIcon = (ImageView) contentView.findViewById(R.id.icon_see_all);
		moreText = (TextView) contentView.findViewById(R.id.txt_more);
		moreIcon = (ImageView) contentView.findViewById(R.id.icon_more);

		seeAllView = contentView.findViewById(R.id.see_all_view);

		otherInfoText = (TextView) contentView.findViewById(R.id.other_info);
		otherInfoView = contentView.findViewById(R.id.other_info_view);

		chart = (LineChart) contentView.findViewById(R.id.line_chat);

		channelListView = (ListView) contentView.findViewById(R.id.listView);

		gridListView = (ListView) contentView.findViewById(R.id.gridListView);

		// A touch listener, not a click listener, handles the see-all area.
		seeAllView.setOnTouchListener(new GridTouchListener(this));
		channelListView.setOnItemClickListener(new ChannelItemClickListener(this));

		showLoading();
		loadDetails();
	}

	protected void loadDetails() {
		String url = "http://d.finance-app.example/internet_product.json.php?action=detail&prd_key=" + prdKey;
		Logger2.debug(TAG, url);
		request = new RetryJsonObjectRequest(Method.GET, url, (JSONObject) null, new InternetDetailsSuccessListener(this),
				new InternetDetailsErrorListener(this));
		// Subclasses override this method to change only the endpoint and listeners, while reusing
		// the rest of onCreate.
		sendRequest(request);
	}

	protected void initTitleBar() {
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			exitPage();
			break;

		default:
			break;
		}
	}

	protected void bindDetails(JSONObject detailJsonObj) throws JSONException {
		JSONArray historyRateJson = detailJsonObj.getJSONArray("history_rate");
		dates = new String[historyRateJson.length()];
		sevenDaysRates = new float[historyRateJson.length()];
		// Reverses the JSON order: with 3 entries, json[0] goes to index 2 and json[2] to index 0.
		// substring(5) plus replacing "-" with "/" turns YYYY-MM-DD into MM/DD. A missing key
		// throws JSONException; a non-numeric rate throws NumberFormatException.
		for (int i = historyRateJson.length() - 1, j = 0; i >= 0; i--, j++) {
			dates[i] = historyRateJson.getJSONObject(j).getString("worth_date").substring(5).replace("-", "/");
			sevenDaysRates[i] = Float.parseFloat(historyRateJson.getJSONObject(j).getString("seven_days_rate"));
		}
		final JSONArray cartogramJson = detailJsonObj.getJSONArray("cartogram");
		cartogramValues = new float[cartogramJson.length()];
		for (int i = 0; i < cartogramJson.length(); i++) {
			cartogramValues[i] = Float.parseFloat(cartogramJson.getString(i));
		}
		// The chart gets two arrays of equal length plus cartogramValues, whose length is
		// independent.
		chart.setData(cartogramValues, dates, sevenDaysRates);
	}

	/**
	 * Single exit hook shared by onClick and onKeyDown; overriding it changes both paths.
	 */
	protected void exitPage() {

		Logger2.warn(TAG, "exit");
		finish();

	}

	// 理财方式一览
	protected void showMethods(String str) {
		Gson gson = new Gson();
		// json转化为内部成员类型MethodTable
		methodList = gson.fromJson(str, new MethodTypeToken(this).getType());
		gridListView.setAdapter(new MethodGridAdapter(this));
	}

	// 销售渠道
	protected void showChannels(String str) {
		Gson gson = new Gson();
		// json转化为内部成员类型ChannelsOperation
		channelList = gson.fromJson(str, new ChannelTypeToken(this).getType());
		channelListView.setAdapter(new ChannelListAdapter(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// exitPage runs first, then the key still goes to the default handling, whose result
			// is returned.
			exitPage();
		}

		return super.onKeyDown(keyCode, event);
	}
}
