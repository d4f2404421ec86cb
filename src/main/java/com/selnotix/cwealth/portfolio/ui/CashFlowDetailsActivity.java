/*
 * Shows cash-flow details for one stock. It reads the stock name, code and key from the starting
 * intent and titles the screen with them. It then inflates a view holding a pie chart and a stick
 * chart and sends a GET request keyed by that key. The success and error listeners are built with
 * a reference to this activity. bindFlowPie fills the pie with the nonzero flow parts and then
 * hands the amount list to bindMinusStickChart, and both draw into the views made by
 * initFinancialView, so those views must exist before any data is bound.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.portfolio.Amount;
import com.selnotix.cwealth.bean.portfolio.CashFlow;
import com.selnotix.cwealth.bean.portfolio.CashFlowDetailsRaw;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.VolleyRequestFactory;
import com.selnotix.cwealth.portfolio.position.StickEntry;
import com.selnotix.cwealth.portfolio.position.StockPosition;
import com.selnotix.cwealth.portfolio.graphics.widgets.MinusStickChart;
import com.selnotix.cwealth.portfolio.graphics.widgets.PieChart;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.DisplayUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashFlowDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	static final String logTag = CashFlowDetailsActivity.class.getSimpleName();
	
	/**
	 * Sent as the uniq_key query parameter and read from the intent extra of the same name.
	 */
	private String uniqKey;
	
	private String stockName;
	private String stockCode;
	
	private View financialView;
	private PieChart pieChart;
	GsonRequest<CashFlowDetailsRaw> request;
	private VolleyRequestFactory<CashFlowDetailsRaw> dataLoader;
	/**
	 * Handed to PieChart.setData on each bind; as a boolean field it starts out false.
	 */
	boolean legendEnabled;
	
	/**
	 * Fills the five date labels and the stick chart from items, which are read as oldest first:
	 * the last item's date goes to the first label, and each later label takes the item before it.
	 */
	private void bindMinusStickChart(View view,List<Amount> items){
		MinusStickChart minusStickChart = ((MinusStickChart)view.findViewById(R.id.minusstickchart));
		
		TextView minusStickTv1 = ((TextView)view.findViewById(R.id.minusStickTv1));
		TextView minusStickTv2 = ((TextView)view.findViewById(R.id.minusStickTv2));
		TextView minusStickTv3 = ((TextView)view.findViewById(R.id.minusStickTv3));
		TextView minusStickTv4 = ((TextView)view.findViewById(R.id.minusStickTv4));
		TextView minusStickTv5 = ((TextView)view.findViewById(R.id.minusStickTv5));
		
		// With 3 items, labels 1 to 3 get the dates of items 2, 1 and 0, and labels 4 and 5 keep
		// whatever text they had.
		int i = items.size()-1;
		if (i<items.size() && i>=0){
			minusStickTv1.setText(items.get(i).date);
			i--;
		}
		if (i<items.size() && i>=0){
			minusStickTv2.setText(items.get(i).date);
			i--;
		}
		if (i<items.size() && i>=0){
			minusStickTv3.setText(items.get(i).date);
			i--;
		}
		if (i<items.size() && i>=0){
			minusStickTv4.setText(items.get(i).date);
			i--;
		}
		if (i<items.size() && i>=0){
			minusStickTv5.setText(items.get(i).date);
			i--;
		}
		
		// pad with empty sticks so the chart always shows five
		List<StickEntry> entries = new ArrayList<StickEntry>();
		// With 3 items, two zero sticks come first, giving pad, pad, item0, item1, item2; five or
		// more items add no padding and every item still gets a stick.
		if (items.size()<5){
			for (int j=0;j<5-items.size();j++){
				StickEntry entry = new StickEntry(0,0,1);
				entries.add(entry);
			}
		}
		
		// Tracks the largest absolute amount, positive or negative, so the axis can be sized the
		// same way up and down.
		double maxValue = 0D;
		for (Amount item : items){
			maxValue = Math.abs(item.amount)>maxValue?Math.abs(item.amount):maxValue;
			// A positive amount fills the upper value of a StickEntry and a negative one the lower
			// value; zero gives an empty stick.
			if (item.amount > 0) {				
				StickEntry entry = new StickEntry(item.amount, 0, 1);
				entries.add(entry);
			} else if (item.amount < 0){
				StickEntry entry = new StickEntry(0, item.amount, 1);
				entries.add(entry);
			} else if (item.amount == 0){
				StickEntry entry = new StickEntry(0, 0, 1);
				entries.add(entry);
			}
		}
		// the chart draws the entries in reverse order
		List<StickEntry> entries2 = new ArrayList<StickEntry>();
		// Reversed, the 3-item example becomes item2, item1, item0, pad, pad, so the first stick
		// lines up with the first date label.
		for(int j=entries.size()-1;j>=0;j--){
			entries2.add(entries.get(j));
		}
		minusStickChart.setStickData(entries2);
		// Adds 20 units of headroom on both sides: amounts 30 and -50 give an axis from -70 to 70.
		minusStickChart.setMaxValue(maxValue+20);
		minusStickChart.setMinValue(-maxValue - 20);
		
		// The top margin is given in dp and converted to pixels for the current screen density.
		int d0= -12;
		int dpTop = DisplayUtils.dpToPx(this, d0);
		minusStickChart.setAxisMarginTop(dpTop);
	}
	
	/**
	 * Adds a pie slice only for flows whose value is nonzero, in the order big positive, small
	 * positive, small negative, big negative, each with its own colour resource; then draws the
	 * stick chart from cashFlowList. pieChart and financialView must already be set by
	 * initFinancialView.
	 */
	void bindFlowPie(CashFlow cashFlow,List<Amount> cashFlowList){
		List<StockPosition> positions = new ArrayList<StockPosition>();
		if (cashFlow.big_positive_flow.value != 0){
			StockPosition brunt_inflow_position = new StockPosition("主力流入",cashFlow.big_positive_flow.value, getResources().getColor(R.color.brunt_inflow_color));
			positions.add(brunt_inflow_position);
		}
		if(cashFlow.small_positive_flow.value != 0){
			StockPosition retail_inflow_position = new StockPosition("散户流入",cashFlow.small_positive_flow.value, getResources().getColor(R.color.retail_inflow_color));
			positions.add(retail_inflow_position);
		}
		if(cashFlow.small_negative_flow.value != 0){
			StockPosition retail_outflow_position = new StockPosition("散户流出",cashFlow.small_negative_flow.value, getResources().getColor(R.color.retail_outflow_color));
			positions.add(retail_outflow_position);
		}
		if(cashFlow.big_negative_flow.value != 0){
			StockPosition brunt_outflow_position = new StockPosition("主力流出",cashFlow.big_negative_flow.value, getResources().getColor(R.color.brunt_outflow_color));
			positions.add(brunt_outflow_position);
		}
		pieChart.setData(positions,legendEnabled);
		
		bindMinusStickChart(financialView,cashFlowList);
		
	}
	
	private CachedResponseCallback<CashFlowDetailsRaw> createDataCallback(final boolean retry) {
		return new CashFlowDetailsResponseListener(this);
	}
	
	@SuppressLint("InflateParams")
	private void initFinancialView() {
		// Inflated without a parent and then added to the base activity's content layout;
		// financialView is kept so the stick chart can be found in it later.
		financialView = getLayoutInflater().inflate(R.layout.stock_details_finacial_view, null);
		pieChart = (PieChart) financialView.findViewById(R.id.piechart);
		contentLayout.addView(financialView);
	}
	
	private void readIntentExtras(){
		Intent intent = getIntent();
        // getExtras() returns null when the intent carries no extras, and dereferencing it here
        // would throw; a missing key gives a null string, which appears as "null" in the title.
        stockName = intent.getExtras().getString("name");
        stockCode = intent.getExtras().getString("code");
        uniqKey = intent.getExtras().getString("uniq_key");
	}
	
	private void loadData(){
		// The key read from the intent is the only query parameter of the request.
		Map<String, String> param = new HashMap<String, String>();
		param.put("uniq_key", uniqKey);
		String url = CommonUtils.buildUrl("http://data.example//money_flow.json.php", param);
		Logger2.debug(logTag, "initData--url = " + url);
		
		dataLoader = new VolleyRequestFactory<CashFlowDetailsRaw>();
		// The request is kept in a field. Its success and error listeners each hold this activity,
		// and its tag is the log tag followed by the class name.
		request = dataLoader.createGetRequest(url, CashFlowDetailsRaw.class,createDataCallback(false),createErrorListener(false), logTag+"CashFlowDetailsActivity");
		request.setUseCacheHeaders(false);
		sendRequest(request);
	}
	
	private void initTitleBar(){
		header.setTitle(stockName +"("+ stockCode +")");
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
	}

	protected Response.ErrorListener createErrorListener(final boolean reTry) {
		return new CashFlowErrorListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// A click that comes too soon after the previous one on the same view is ignored.
		if (CommonUtils.isFastDoubleClick(v))
			return;
		switch(v.getId()){
		case R.id.left_btn:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the extras must be read before the title uses the name and code, and the
		// chart views must be in place before the response can be bound to them.
		super.onCreate(savedInstanceState);
		
		readIntentExtras();
		initTitleBar();
		initFinancialView();
		loadData();
		
	}
}
