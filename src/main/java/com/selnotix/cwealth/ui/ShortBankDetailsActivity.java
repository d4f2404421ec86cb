/*
 * Detail page for one bank product, identified by the "internet_prd_key" intent extra. onCreate
 * inflates the layout, wires the views, shows the loading state and calls loadDetails. loadDetails
 * sends a GET through RetryJsonObjectRequest, and its success and error listeners are built around
 * this activity. bindDetails fills the line chart from the history and cartogram arrays.
 * showGroups turns a JSON string into the list backing the sales-channel expandable list. The
 * fields and methods are protected, so a subclass can swap the URL or parsing.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selnotix.cwealth.data.RetryJsonObjectRequest;
import com.selnotix.cwealth.adapter.ExpandableGroupAdapter;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFExpandableListView;
import com.selnotix.cwealth.widget.LineChart;
import com.selnotix.stock.R;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortBankDetailsActivity extends BaseActivity implements View.OnClickListener {
	static final String TAG = ShortBankDetailsActivity.class.getSimpleName();

	protected JsonObjectRequest request;
	protected View contentView = null;

	protected TextView orgName;
	protected TextView prdName;
	protected TextView sevenDaysRateView;
	protected TextView thousandsIncomeView;
	protected TextView seeAllText;

	protected ImageView seeAllIcon;
	protected View seeAllView;

	protected CFExpandableListView channelListView;

	protected LineChart chart;

	protected float[] sevenDaysRates;
	protected String[] dates;
	protected float[] cartogramValues;

	protected String pendingText = "";

	protected String prdKey = "";

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 银行产品的独立识别号
		prdKey = getIntent().getStringExtra("internet_prd_key");
		Logger2.debug(TAG, "prd_key = " + prdKey);

		contentView = getLayoutInflater().inflate(R.layout.activity_short_bank_details, null);
		contentLayout.addView(contentView);

		initTitleBar();

		orgName = (TextView) contentView.findViewById(R.id.org_name);
		prdName = (TextView) contentView.findViewById(R.id.prd_name);
		sevenDaysRateView = (TextView) contentView.findViewById(R.id.seven_days_rate);
		thousandsIncomeView = (TextView) contentView.findViewById(R.id.thousands_income);

		seeAllText = (TextView) contentView.findViewById(R.id.txt_see_all);
		seeAllIcon = (ImageView) contentView.findViewById(R.id.icon_see_all);
		seeAllView = contentView.findViewById(R.id.see_all_view);

		chart = (LineChart) contentView.findViewById(R.id.line_chat);
		// 查看全部逻辑与显示
		seeAllView.setOnClickListener(new SeeAllClickListener(this));

		// expandlist 初始化
		channelListView = (CFExpandableListView) contentView.findViewById(R.id.expandableListView);
		channelListView.init();
		channelListView.setOnGroupClickListener(new ChannelGroupClickListener(this));

		// The loading state is shown before the request starts, because the response arrives
		// asynchronously through the listeners.
		showLoading();
		loadDetails();
	}

	protected void loadDetails() {
		String url = "http://d.finance-app.example/short_bank_product.json.php?action=detail&prd_key=" + prdKey;
		Logger2.debug(TAG, url);
		System.out.println(TAG + url);
		// GET with a null JSON body. The listeners receive this activity so they can act on the
		// response.
		request = new RetryJsonObjectRequest(Method.GET, url, (JSONObject) null, new BankDetailsSuccessListener(this),
				new BankDetailsErrorListener(this));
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
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Throws JSONException when "history_rate" or "cartogram" is missing, and
	 * NumberFormatException when a rate is not numeric.
	 */
	protected void bindDetails(JSONObject detailJsonObj) throws JSONException {
		JSONArray historyRateJson = detailJsonObj.getJSONArray("history_rate");
		dates = new String[historyRateJson.length()];
		sevenDaysRates = new float[historyRateJson.length()];
		// j reads the JSON forward while i fills the arrays backward, which reverses the order.
		// With 3 entries, json[0] lands at index 2 and json[2] at index 0. substring(5) drops the
		// first five characters and "-" becomes "/", so a YYYY-MM-DD value becomes MM/DD.
		for (int i = historyRateJson.length() - 1, j = 0; i >= 0; i--, j++) {
			dates[i] = historyRateJson.getJSONObject(j).getString("worth_date").substring(5).replace("-", "/");
			sevenDaysRates[i] = Float.parseFloat(historyRateJson.getJSONObject(j).getString("seven_days_rate"));
		}
		final JSONArray cartogramJson = detailJsonObj.getJSONArray("cartogram");
		cartogramValues = new float[cartogramJson.length()];
		for (int i = 0; i < cartogramJson.length(); i++) {
			cartogramValues[i] = Float.parseFloat(cartogramJson.getString(i));
		}
		// dates and sevenDaysRates always have equal length. cartogramValues takes its own length
		// from "cartogram".
		chart.setData(cartogramValues, dates, sevenDaysRates);
	}

	// 销售渠道
	protected void showGroups(String str) {
		Gson gson = new Gson();
		// json转化为列表
		List dataList = (List) gson.fromJson(str, new MethodListTypeToken(this).getType());
		// expandablelistview 绑定方法列表
		BaseExpandableListAdapter EpAdapter = new ExpandableGroupAdapter(getBaseContext(), dataList); // ExpandableListView
																										// 适配器
		Logger2.debug(TAG, "dataList = " + dataList.toString());
		channelListView.setAdapter(EpAdapter);
		// Groups can only be expanded after the adapter is set, and every group is expanded so all
		// channels show at once.
		for (int i = 0; i < EpAdapter.getGroupCount(); i++) {// 展开ExpandableListView
			Logger2.debug(TAG, "expandableListView  展开  i = " + i);
			channelListView.expandGroup(i);
		}
	}
}
