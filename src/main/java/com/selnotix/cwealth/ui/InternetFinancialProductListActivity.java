/*
 * Shows a list of internet financial products fetched from the profit endpoint. onCreate sets up
 * the title bar, inflates the list, attaches listeners and sends one GsonRequest capped at 40
 * items. The response, error, item-click and drag listeners are separate classes handed this
 * activity, so the package-private fields are the state they can share with it.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.selnotix.cwealth.adapter.InternetFinancialListAdapter;
import com.selnotix.cwealth.bean.InternetFinancialProduct;
import com.selnotix.cwealth.bean.InternetFinancialRawResult;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.stock.R;

import java.util.HashMap;
import java.util.List;

public class InternetFinancialProductListActivity extends BaseActivity
		implements View.OnClickListener {
	
	private View listContainer;
	ListView productList;
	List<InternetFinancialProduct> products;
	InternetFinancialListAdapter adapter;
	GsonRequest<InternetFinancialRawResult> request;
	
	private Listener<InternetFinancialRawResult> createResponseListener() {

		return new InternetProductResponseListener(this);
	}
	
	public void setProducts(List<InternetFinancialProduct> products) {
		this.products = products;
	}

	@Override
	protected ErrorListener createErrorListener() {

		return new InternetProductErrorListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's back button is wired to this listener, and it just closes the
		// screen.
		if (v.getId() == R.id.left_btn) {
			finish();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
		header.setTitle(R.string.internet_financial_title);

		// The layout is inflated with a null parent because it is added to the contentLayout
		// supplied by BaseActivity.
		listContainer = getLayoutInflater().inflate(
				R.layout.activity_internet_financial_list, null);
		contentLayout.addView(listContainer);

		// This lookup goes through the activity's window, so it only finds the list after
		// listContainer has been added to contentLayout above.
		productList = (ListView) findViewById(R.id.lv_internet_product_list);
		productList.setOnItemClickListener(new InternetProductItemClickListener(this));

		productList.setOnDragListener(new InternetProductDragListener(this));

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("l", "40"); // 暂取最多40条
		String url = CommonUtils.appendParams(
				"http://d.portal.example//profit.json.php", params);
		// The loading indicator is shown before the request is sent, so it is already visible
		// whenever either listener is called back.
		showLoading();
		request = new GsonRequest<InternetFinancialRawResult>(url,
				InternetFinancialRawResult.class, createResponseListener(),
				createErrorListener());
		sendRequest(request);
	}

}
