/*
 * Lists the user's open stock orders and lets a row be cancelled. Both actions are POSTs to the
 * same endpoint: "hang" loads the orders and "cancel" sends one order_id. Each request first reads
 * the saved user token; if TokenValidator rejects it, nothing is sent and UserNetService handles
 * the rejection. Responses and errors go to listener objects built with this fragment. The
 * package-private helpers such as refreshComplete, showNoContent and showLoading let those
 * listener classes drive the screen. The lifecycle runs in this order: onCreate builds the request
 * factories, inflateView builds the list, and setupViews attaches the adapter and starts the first
 * load.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.selnotix.cwealth.adapter.listitem.OpenOrderAdapter;
import com.selnotix.cwealth.bean.portfolio.CancelOrderReturnData;
import com.selnotix.cwealth.bean.portfolio.OpenOrderData;
import com.selnotix.cwealth.bean.portfolio.OpenOrderRawData;
import com.selnotix.cwealth.data.ApiParams;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.UserNetService;
import com.selnotix.cwealth.data.VolleyRequestFactory;
import com.selnotix.cwealth.fragment.BaseFragment;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.TokenValidator;
import com.selnotix.cwealth.util.ToastUtil;
import com.selnotix.cwealth.widget.refreshbase.widget.PullToRefreshListView;
import com.selnotix.stock.R;

import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class OpenOrderFragment extends BaseFragment {
	static final String TAG = OpenOrderFragment.class.getSimpleName();

	private View rootView;
	/**
	 * Fixed column header shown outside the list. The list's own header is hidden along with the
	 * list when there is no content.
	 */
	View floatHeader;
	private PullToRefreshListView listView;
	private TextView noContentView;

	OpenOrderAdapter adapter;
	/**
	 * cancelOrder reads order ids from this list by row index, so it must hold the orders in the
	 * same order the adapter shows them.
	 */
	List<OpenOrderData> openOrders;

	private View loadingLayout;
	private View errorLayout;
	private ImageView loadingImage;
	private TextView reloadText;
	
	/**
	 * Keeps the latest load request so handleLoadResult can bind it to the retry button. It stays
	 * null until a load passes the token check.
	 */
	private GsonRequest<OpenOrderRawData> openOrderRequest;
	
	/**
	 * Each factory is created in onCreate, which runs before the view callbacks, so both exist
	 * before any request is built.
	 */
	private VolleyRequestFactory<OpenOrderRawData> openOrderLoader;
	private VolleyRequestFactory<CancelOrderReturnData> cancelOrderLoader;

	/**
	 * The orderId is captured by the success callback so the response handler knows which order it
	 * answers. The request is tagged "cancel_order_request".
	 */
	private void requestCancelOrder(final int orderId) {
		Logger2.debug(TAG, "requestCancelOrder orderId = " + orderId);
		String token = PreferenceStore.getPreferences().getString("user_token", "");
		if (TokenValidator.isIllegal(token)) {
			Logger2.debug(TAG, "requestCancelOrder TokenIllegal return");
			UserNetService.handleTokenIllegal();
		} else {
			Logger2.debug(TAG, "requestCancelOrder::token present");
			ApiParams apiParams 
	        		 = new ApiParams()
	        		 .put("token", token)
	        		 .put("action", "cancel")
	        		 .put("order_id", "" + orderId);
	        		 
			 Map<String, String> params = CommonUtils.toParamMap(apiParams);
			 GsonRequest<CancelOrderReturnData> jsonRequest 
			 			= cancelOrderLoader.createPostRequest(
			 					Request.Method.POST, 
			 					"https://api.portfolio.example//v2/stock_order.json.php",
			 					CancelOrderReturnData.class, 
			 					null,
			 					params, 
			 					cancelOrderCallback(orderId), 
			 					createCancelErrorListener(), 
			 					"cancel_order_request");
			 sendRequest(jsonRequest);
			 
			 jsonRequest.setUseCacheHeaders(false);
		}
	}
		
	/**
	 * Cancels the order shown at the given row of the list.
	 */
	final void cancelOrder(int position) {
		// This only starts the request; the outcome arrives later through
		// CancelOrderResponseListener or CancelOrderErrorListener. The position must be a valid
		// index into openOrders.
		requestCancelOrder(openOrders.get(position).order_id);
	}

	private CachedResponseCallback<CancelOrderReturnData> cancelOrderCallback(final int orderId) {
		return new CancelOrderResponseListener(this, orderId);
	}

	/**
	 * The retry listener holds the failed request so that tapping reload can resend the same call.
	 */
	private void showErrorLayout(final com.android.volley.Request<?> requestFor) {
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		reloadText.setVisibility(View.VISIBLE);
		reloadText.setOnClickListener(new RetryClickListener(this, requestFor));
	}
	
	/**
	 * A pull refresh skips the full-screen loading layout, because the pull-to-refresh list shows
	 * its own indicator. Each load gets fresh listeners that carry this flag.
	 */
	final void requestOpenOrderData(final boolean isFromPullRefresh) {
		if (!isFromPullRefresh) {
			showLoading();
		}
		
		String token = PreferenceStore.getPreferences().getString("user_token", "");
		if (TokenValidator.isIllegal(token)) {
			Logger2.debug(TAG, "requestOpenOrderData TokenIllegal return");
			UserNetService.handleTokenIllegal();
		} else {
			Logger2.debug(TAG, "requestOpenOrderData::token present");
			
			ApiParams apiParam 
								= new ApiParams()
								.put("token", token)
								.put("action", "hang");
			Map<String, String> params = CommonUtils.toParamMap(apiParam);

			openOrderRequest
						= openOrderLoader.createPostRequest(
									Request.Method.POST, 
									"https://api.portfolio.example//v2/stock_order.json.php", 
									OpenOrderRawData.class,
									null, 
									params, 
									openOrderCallback(isFromPullRefresh), 
									createErrorListener(isFromPullRefresh), 
									"open_order_request");
			sendRequest(openOrderRequest);
			
			openOrderRequest.setUseCacheHeaders(false);
		}
	}
		
	private CachedResponseCallback<OpenOrderRawData> openOrderCallback(final boolean isFromPullRefresh) {
		return new OpenOrderResponseListener(this,  isFromPullRefresh);
	}

	/**
	 * The null check covers calls made before inflateView has assigned listView.
	 */
	final void refreshComplete(boolean result) {
    	if (null != listView) {
    		listView.onRefreshComplete(result);
    		Logger2.info(TAG, "PullDownToRefreshComplete::isSuccess = " + result);
    	} 
	}

	/**
	 * The list's own header lives inside the list and is hidden with it, so floatHeader stands in
	 * for it.
	 */
	final void showNoContent() {
		noContentView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		floatHeader.setVisibility(View.VISIBLE); // with no data, show the fixed header
	}
	
	final void hideNoContent() {
		noContentView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}
	
	final void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		// Uses the activity field from BaseFragment, and the animation restarts on every call.
		loadingImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading_rotate));
	}
	
	final void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		loadingImage.clearAnimation();
	}
	
	/**
	 * Unlike hideLoading, this hides both layouts without clearing the loading animation.
	 */
	final void hideLoadingAndError() {
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}

	/**
	 * The fake header is added before the column header so it sits at the very top. All headers
	 * and the footer are added before setupViews sets the adapter.
	 */
	@Override
	protected View inflateView(LayoutInflater infalter) {
		rootView = infalter.inflate(R.layout.fragment_open_order, null);
		floatHeader = rootView.findViewById(R.id.tv_float_header);
		View headerView = infalter.inflate(R.layout.list_header_for_open_order, null);
		LinearLayout footerView = (LinearLayout) infalter.inflate(R.layout.footer, null);
		LinearLayout mFakeHeader = (LinearLayout) infalter.inflate(R.layout.fake_header, null);
		
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_ptr_open_order);

		noContentView = (TextView) rootView.findViewById(R.id.tv_no_content);

		loadingLayout = rootView.findViewById(R.id.loading_layout_for_fragment);
		errorLayout = rootView.findViewById(R.id.error_layout_for_fragment);
		loadingImage = (ImageView)loadingLayout.findViewById(R.id.loadingImageView);
		reloadText = (TextView) errorLayout.findViewById(R.id.load_againTextView);
		((ListView) listView.getRefreshableView()).addHeaderView(mFakeHeader);
		((ListView) listView.getRefreshableView()).addHeaderView(headerView);
		((ListView) listView.getRefreshableView()).setHeaderDividersEnabled(false);
		((ListView) listView.getRefreshableView()).addFooterView(footerView);
		((ListView) listView.getRefreshableView()).setDividerHeight(0);
		
		return rootView;
	}
	
	protected com.android.volley.Response.ErrorListener 
	createErrorListener(final boolean isFromPullRefresh) {
		return new OpenOrderErrorListener(this, isFromPullRefresh);
	}
	
	@Override
	protected void setupViews() {
		// The adapter starts with no data. Rows arrive only after a load succeeds.
		adapter = new OpenOrderAdapter(appContext, null);
		adapter.setCancelListener(new AdapterListener(this));
		((ListView) listView.getRefreshableView()).setAdapter(adapter);
		((ListView) listView.getRefreshableView()).setOnScrollListener(new ScrollListener(this));
		((ListView) listView.getRefreshableView()).setOnItemClickListener(new ItemClickListener(this));
		listView.setOnRefreshListener(new RefreshListener(this));
		// The first load is not a pull refresh, so the full loading layout is shown.
		requestOpenOrderData(false);
	}

	/**
	 * On failure the error layout's retry is bound to the last load request; on success only the
	 * pull-to-refresh state is closed.
	 */
	protected void handleLoadResult(boolean isSuccess) {
		if (isSuccess) {
			refreshComplete(false);
		} else {
			showErrorLayout(openOrderRequest);
		}
	}

	protected com.android.volley.Response.ErrorListener createCancelErrorListener() {
		return new CancelOrderErrorListener(this);
	}
	
	/**
	 * Shows the cancel-failed message asking the user to try again later.
	 */
	protected void showCancelFailedToast() {
		ToastUtil.show("撤单失败，请稍候再试。");
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Separate factories keep each factory's generic response type fixed: one for order lists
		// and one for cancel results.
		openOrderLoader = new VolleyRequestFactory<>();
		cancelOrderLoader = new VolleyRequestFactory<>();
	}
}
