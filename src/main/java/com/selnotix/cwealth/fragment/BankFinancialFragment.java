/*
 * Shows a list of bank financial products loaded from a JSON endpoint, with two tabs, a filter
 * screen, a sort popup, pull-to-refresh and load-more. Each request is built from the current tab,
 * the sort key and order, the three filter fields and the user's bank, currency and region
 * preferences; replies and errors go to separate listener classes that are handed this fragment.
 * The screen switches among four layers (loading, error, empty, list), and each show method sets
 * all four. Filter and sort choices are stored in PreferenceStore and restored by setupContent
 * through loadFilterState, which colours and highlights views and so relies on initViews having
 * already run. Last-update times are read in setupContent and written back in onStop.
 */
package com.selnotix.cwealth.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.selnotix.cwealth.App;
import com.selnotix.cwealth.App.AppType;
import com.selnotix.cwealth.adapter.BankFinancialProductAdapter;
import com.selnotix.cwealth.bean.BankFinancialProductRawResult;
import com.selnotix.cwealth.bean.BankFinancialProductResult;
import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.ui.BankFinancialFilterActivity;
import com.selnotix.cwealth.ui.BankFinancialProductListActivity;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.ui.PreferenceOfBankFinancingActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.ActivityHeader;
import com.selnotix.cwealth.widget.PTRefreshListView;
import com.selnotix.stock.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class BankFinancialFragment extends BaseFragmentWithHeader implements View.OnClickListener {

	enum RequestType	{ PAGE, PULL, AUTO }
	
	static final String logTag = BankFinancialFragment.class.getSimpleName();
	
	/**
	 * Kept so initSortPopup can inflate the popup layout, including when showSortPopup builds it
	 * later.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * Cached so later calls to inflateView return the same tree instead of inflating it and
	 * binding listeners a second time.
	 */
	private View rootView;
	
	/**控件写成成员变量，供好几个方法使用*/
	private ImageView loadingImage;
	private RelativeLayout tabAllLayout;
	private RelativeLayout tabLatestLayout;
	private ImageView tabAllBottomLine;
	private ImageView tabLatestBottomLine;
	private RelativeLayout loadingLayout, errorLayout;
	private LinearLayout emptyLayout;
	private LinearLayout tabAllEmptyLayout, tabLatestEmptyLayout;
	private TextView reloadTextView;
	private TextView emptyPrefView, emptyFilterView, emptyRefreshView;
	private TextView checkAllView;
	TextView sortTextView;
	private TextView filterTextView;
	LinearLayout filterLayout;
	private LinearLayout sortLayout;
	private ImageView popupUpArrow;
	/**
	 * Each of these is also added to sortItems; highlightSortItem matches them against a clicked
	 * view's id.
	 */
	private LinearLayout defaultOrderItem, rateHighOrderItem,
			termShortOrderItem, termLongOrderItem,
			dateFarOrderItem, dateNearOrderItem,
			riskLowOrderItem, riskHighOrderItem,
			issuersNameOrderItem,
			dueDateNearOrderItem, dueDateFarOrderItem;
    /**
     * Holds the most recent request built by requestProducts, requestMoreProducts or a tab click;
     * each new request replaces the reference.
     */
    GsonRequest<BankFinancialProductRawResult> request;
    /**
     * URL-encoded preference strings captured by refreshPrefSnapshots; onResume compares them with
     * fresh reads to decide whether to reload.
     */
    private String bankPrefSnapshot, currencyPrefSnapshot, regionPrefSnapshot;
    PopupWindow sortPopup;
    
    /**
     * Both timestamps are read from and written to device preferences; setupContent shows only
     * lastUpdateAll in the list header.
     */
    long lastUpdateAll;
    long lastUpdateNew;
    
    /**
     * requestMoreProducts reads the seq of the last element as its paging cursor, so this list
     * must be non-null and non-empty before a load-more.
     */
    List<BankFinancialProductResult> products;
    BankFinancialProductAdapter productAdapter;
    PTRefreshListView productListView;
    
    
    /**
     * "default" with an empty order means the server's default order; every other choice pairs a
     * field name with "asc" or "desc". Sent as skey and order.
     */
    private String sortKey, sortOrder;	// 排序键值，升序or降序
    /**
     * Sent as term_type, risk_level and break_even. The combination "4", "1,2", "0,1" is the
     * unfiltered state and decides whether the filter label is drawn red.
     */
    private String termType, riskLevel, breakEven;
    private boolean initialized = false;
    
    enum Tab {ALL, LATEST};
    /**
     * buildRequestParams maps ALL to op "3" and LATEST to op "2".
     */
    Tab currentTab = Tab.ALL;
    private ActivityHeader header;
    
    /**
     * Set by setupContent and requestProducts; the load-again button checks it before
     * pendingRefresh.
     */
    boolean refreshing = false;
    boolean loadingMore = false;
    /**
     * Set when a tab click switches to the other tab, cleared when the current tab is tapped again
     * or when load-again uses it.
     */
    boolean pendingRefresh = false;
    /**
     * icon_sort_1 marks the default order, icon_sort_2 any other sort choice.
     */
    int sortIconResId = R.drawable.icon_sort_1_720;
    /**
     * Filled once by initSortPopup; resetSortToDefault depends on it already holding the popup
     * items.
     */
    private List<LinearLayout> sortItems = new ArrayList<LinearLayout>();
    
    
	
	@SuppressLint("InflateParams")
	@Override
	protected View inflateView(LayoutInflater inflater) {
		// Returning the cached tree keeps views and listeners bound only once across repeated
		// calls.
		if (rootView != null) {
			return rootView;
		}
		
        // Inflated with no parent, which is what the InflateParams suppression covers.
        rootView = inflater.inflate(R.layout.fragment_bank_financial, null);
        layoutInflater = inflater;
        
        initViews(rootView, layoutInflater);

        // updateTitle uses header, so it must come after initViews.
        updateTitle();
		
		return rootView;
	}
	
	
	
	/**
	 * Looks up the views, sends most clicks to this fragment's onClick, and gives the product list
	 * three listener objects that all receive this fragment.
	 */
	private void initViews(View v, LayoutInflater inflater) {
		header = (ActivityHeader)v.findViewById(R.id.header_in_Fragment);
		loadingImage = (ImageView) v.findViewById(R.id.loadingImageView);
		
		tabAllLayout = (RelativeLayout) v.findViewById(R.id.rl_tab_all); 
		tabAllLayout.setOnClickListener(this);
		tabLatestLayout = (RelativeLayout) v.findViewById(R.id.rl_tab_latest);
		tabLatestLayout.setOnClickListener(this);
		
		tabAllBottomLine = (ImageView) v.findViewById(R.id.iv_bank_bottom_line_1);
		tabLatestBottomLine = (ImageView) v.findViewById(R.id.iv_bank_bottom_line_2);
		
		loadingLayout = (RelativeLayout) v.findViewById(R.id.ll_laoding_layout);
		errorLayout = (RelativeLayout) v.findViewById(R.id.rl_error_layout);
		reloadTextView = (TextView) v.findViewById(R.id.load_againTextView);
		emptyLayout = (LinearLayout) v.findViewById(R.id.ll_empty_layout);
		tabAllEmptyLayout = (LinearLayout) v.findViewById(R.id.ll_tab_all_empty);
		tabLatestEmptyLayout = (LinearLayout) v.findViewById(R.id.ll_tab_latest_empty);
		
		emptyPrefView = (TextView) v.findViewById(R.id.tv_empty_pref);
		emptyPrefView.setOnClickListener(this);
		emptyFilterView = (TextView) v.findViewById(R.id.tv_empty_filter);
		emptyFilterView.setOnClickListener(this);
		emptyRefreshView = (TextView) v.findViewById(R.id.tv_empty_refresh);
		emptyRefreshView.setOnClickListener(this);
		checkAllView = (TextView) v.findViewById(R.id.tv_check_all);
		checkAllView.setOnClickListener(this);
		
		reloadTextView.setOnClickListener(this);
		
		filterLayout = (LinearLayout) v.findViewById(R.id.ll_filter);
		filterLayout.setOnClickListener(this);
		filterTextView = (TextView) v.findViewById(R.id.tv_fiter);
		sortLayout = (LinearLayout) v.findViewById(R.id.ll_sort);
		sortLayout.setOnClickListener(this);
		
		productListView = (PTRefreshListView) v.findViewById(R.id.lv_bank_product_list);
		// Hidden until the loading or list state makes it visible.
		productListView.setVisibility(View.GONE);
		productListView.setOnItemClickListener(new BankFinancialItemClickListener(this));
		productListView.setOnRefreshListener(new BankFinancialRefreshListener(this));
		productListView.setOnMoreClickListener(new BankFinancialLoadMoreListener(this));
		
		sortTextView = (TextView) v.findViewById(R.id.tv_sort);

		// init popup window for sort
		initSortPopup();
	}


	/**
	 * Builds a full-screen focusable popup holding the sort choices; touch handling and dismissal
	 * go to helper listener classes that receive this fragment.
	 */
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	private void initSortPopup() {
		// init popup window
		View popupView = layoutInflater.inflate(R.layout.popup_window_bank_financial, null);
		// init the sort order items
		popupUpArrow = (ImageView) popupView.findViewById(R.id.iv_up_fill);
		popupUpArrow.setOnClickListener(this);
	    defaultOrderItem = (LinearLayout) popupView.findViewById(R.id.ll_default_order);
	    defaultOrderItem.setOnClickListener(this);
		rateHighOrderItem = (LinearLayout) popupView.findViewById(R.id.ll_rate_high_order);
		rateHighOrderItem.setOnClickListener(this);
		termShortOrderItem = (LinearLayout) popupView.findViewById(R.id.ll_term_from_short_order);
		termShortOrderItem.setOnClickListener(this);
		termLongOrderItem = (LinearLayout) popupView.findViewById(R.id.ll_term_from_long_order);
		termLongOrderItem.setOnClickListener(this);
		dateFarOrderItem = (LinearLayout) popupView.findViewById(R.id.ll_date_from_far_order);
		dateFarOrderItem.setOnClickListener(this);
		dateNearOrderItem = (LinearLayout) popupView.findViewById(R.id.ll_date_from_near_order);
		dateNearOrderItem.setOnClickListener(this);
		riskLowOrderItem = (LinearLayout) popupView.findViewById(R.id.ll_risk_from_low_order);
		riskLowOrderItem.setOnClickListener(this);
		riskHighOrderItem = (LinearLayout) popupView.findViewById(R.id.ll_risk_from_high_order);
		riskHighOrderItem.setOnClickListener(this);
		issuersNameOrderItem = (LinearLayout) popupView.findViewById(R.id.ll_issuers_name_order);
		issuersNameOrderItem.setOnClickListener(this);
		dueDateNearOrderItem = (LinearLayout) popupView.findViewById(R.id.ll_due_date_from_near_order);
		dueDateNearOrderItem.setOnClickListener(this);
		dueDateFarOrderItem = (LinearLayout) popupView.findViewById(R.id.ll_due_date_from_far_order);
		dueDateFarOrderItem.setOnClickListener(this);
		// Every item that onClick can highlight must be in this list, or it would keep its old
		// background when another item is chosen.
		sortItems.add(defaultOrderItem);
		sortItems.add(rateHighOrderItem);
		sortItems.add(termShortOrderItem);
		sortItems.add(termLongOrderItem);
		sortItems.add(dateFarOrderItem);
		sortItems.add(dateNearOrderItem);
		sortItems.add(riskLowOrderItem);
		sortItems.add(riskHighOrderItem);
		sortItems.add(issuersNameOrderItem);
		sortItems.add(dueDateNearOrderItem);
		sortItems.add(dueDateFarOrderItem);
		
		sortPopup = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		sortPopup.setFocusable(true);
		sortPopup.setOutsideTouchable(true);
		sortPopup.setTouchInterceptor(new BankFinancialTouchListener(this));
		// A background drawable is set because PopupWindow on older platform versions handles
		// outside touches and back-press dismissal only when it has one.
		sortPopup.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));
		sortPopup.setOnDismissListener(new BankFinancialDismissListener(this));
	}
	

	/**
	 * Sends the same parameters as a refresh plus seq from the last loaded product, so the server
	 * returns the next page. Example: if the last item has seq 40, the URL carries seq=40. It
	 * reuses the shared response listener and the same error listener.
	 */
	final void requestMoreProducts() {
		loadingMore = true;
		Map<String, String> params = buildRequestParams();
		params.put("seq", ""+products.get(products.size()-1).seq);
		
		String url = "http://d.product-api.example//product.json.php";
		if (currentTab == Tab.ALL) {
		} else {
		}
		url = CommonUtils.buildUrl(url, params);
		Logger2.debug(logTag, "moreRequest::more request, mCurrentTab = " + currentTab + " url = " + url);
		
		
		request = new GsonRequest<BankFinancialProductRawResult>(url,
				BankFinancialProductRawResult.class, createProductListener(),
				createErrorListener2());
		request.setUseCacheHeaders(false);
		sendRequest(request);
	}

	/**
	 * Parses a JSON array string, joins its elements with commas and URL-encodes the result as
	 * UTF-8. Example: ["A","B"] becomes "A,B" and then "A%2CB". An element that fails getString is
	 * skipped; an empty array leaves the builder empty and the method returns null.
	 */
	private String encodeJsonArray(String jsonString){
        JSONArray jsonArray=null;
        StringBuilder jsonSb = null;
        try {
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonSb = new StringBuilder();
        for (int i=0;i<jsonArray.length();i++){
            try {
                jsonSb.append(jsonArray.getString(i)).append(",");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        
        String s = null;
        // Removes the trailing comma that the loop adds after the last element.
        if(jsonSb != null && jsonSb.length() >= 1) {
        	jsonSb.deleteCharAt(jsonSb.length() - 1);
        	try {
				s = URLEncoder.encode(jsonSb.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
        
        return s;
	}
	

	/**
	 * Request code 100 is the filter screen started from onClick. If any of the three returned
	 * values differs from the current ones, the new filter is saved with the current sort and one
	 * reload is sent. termType, riskLevel and breakEven must already be set, which loadFilterState
	 * does.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 100) {
			if(resultCode==Activity.RESULT_OK){
				Bundle bundle = data.getExtras();  
				String term = bundle.getString("terms"); 
		        String risk = bundle.getString("risk"); 
		        String breakeven = bundle.getString("breakeven");
		        Logger2.debug(logTag, "onActivityResult::term = " + term
		        		+ " risk = " + risk + " breakeven = " + breakeven);
		        if(!termType.equals(term) ||
		       		   !riskLevel.equals(risk) ||
		       		   !breakEven.equals(breakeven)	) {
		        	filterChanged = true;
		        	// Stored with filter_valid true so loadFilterState restores these values on
		        	// the next start.
		        	saveFilterPrefs(true, term, risk, breakeven, sortKey, sortOrder);
		        }
		        termType = term;
		        riskLevel = risk;
		        breakEven = breakeven;
		        // The unfiltered combination gets the normal title colour; anything else marks the
		        // filter label red.
		        if("4".equals(term) && "1,2".equals(risk) && "0,1".equals(breakeven)) {
		        	filterTextView.setTextColor(getResources().getColor(R.color.internet_item_title));
		        } else {
		        	filterTextView.setTextColor(getResources().getColor(R.color.red));
		        }
		        // Cleared right after the reload so the next result starts from false.
		        if(filterChanged) {
					requestProducts();
					filterChanged = false;
				}
			}
		}
	}

	/**
	 * Each call gives a new listener bound to this fragment.
	 */
	final Response.Listener<BankFinancialProductRawResult> createProductListener() {
		return new BankFinancialResponseListener(this);
	}
	
	/**
	 * Set and cleared only inside onActivityResult.
	 */
	private boolean filterChanged;
	
	/**
	 * Called at setup and after onResume finds a change, so the snapshots always describe the last
	 * preferences a reload used.
	 */
	private void refreshPrefSnapshots() {
		bankPrefSnapshot = getBankPreference();
		currencyPrefSnapshot = getCurrencyPreference();
		regionPrefSnapshot = getRegionPreference();
	}
	
	/**
	 * Reads a JSON array stored under "user_bank_pref", falling back to a built-in list when the
	 * key is absent, and returns it as an encoded comma list.
	 */
	private String getBankPreference() {
		String bankJson = SharedPreferencesHolder.getCurrentPreferences().getString("user_bank_pref", "[\"中国银行\",\"中国农业银行\",\"中国建设银行\",\"中国工商银行\",\"交通银行\",\"招商银行\"]");
		Log.i(logTag, "getFinancialPreference::json = " + bankJson);
		String s = encodeJsonArray(bankJson);
		
		// s is null when the stored array is empty, so an empty string is returned instead. The
		// same holds for the currency and region getters.
		Logger2.debug(logTag, "getFinancialPreference result = " + s);
		return s == null ? "" : s;
	}
	
	/**
	 * Same pattern as the bank getter, using "user_currency_pref" and its own default list.
	 */
	private String getCurrencyPreference() {
		String currencyJson = SharedPreferencesHolder.getCurrentPreferences().getString("user_currency_pref", "[\"人民币\",\"美元\"]");
		String s = encodeJsonArray(currencyJson);
		Logger2.debug(logTag, "getCurrencyPreference result = " + s);
		return s == null ? "" : s;
	}
	
	/**
	 * Same pattern again for "user_region_pref".
	 */
	private String getRegionPreference() {
		String regionJson = SharedPreferencesHolder.getCurrentPreferences().getString("user_region_pref", "[\"全国\"]");
		String s = encodeJsonArray(regionJson);
		Logger2.debug(logTag, "getRegionPreference result = " + s);
		return s == null ? "" : s;
	}

	/**
	 * Shows the empty panel for the current tab only, so each tab can offer its own actions, and
	 * hides the other three layers.
	 */
	final void showEmptyLayout() {
		emptyLayout.setVisibility(View.VISIBLE);
		if(currentTab == Tab.ALL) {
			tabAllEmptyLayout.setVisibility(View.VISIBLE);
			tabLatestEmptyLayout.setVisibility(View.GONE);
		} else {
			tabLatestEmptyLayout.setVisibility(View.VISIBLE);
			tabAllEmptyLayout.setVisibility(View.GONE);
		}
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		productListView.setVisibility(View.GONE);
	}

	
	/**
	 * loadFilterState runs before the first request so the parameters carry the stored filter and
	 * sort. The final hideOverlaysShowList and showLoading calls leave the loading layer on screen
	 * until a listener replaces it.
	 */
	@Override
	protected void setupContent() {
		// The cast requires the host activity to be a BaseActivity; onDestroy removes the same
		// registration.
		App.getInstance().registerActivity((BaseActivity)activity);
		
		loadFilterState();
		
		refreshPrefSnapshots();
		refreshing = true;
		// Falls back to 0 when no time has been saved yet.
		lastUpdateAll = SharedPreferencesHolder.getDevicePreferences().getLong("bank_last_update_all", 0);
		lastUpdateNew = SharedPreferencesHolder.getDevicePreferences().getLong("bank_last_update_new", 0);
		updateLastUpdateTime(lastUpdateAll);
		requestProducts();
		hideOverlaysShowList();
		showLoading();

	}
	
	/**
	 * In the FINANCE app type only a centred title is shown; otherwise a back button is added and
	 * its clicks go to onClick.
	 */
	private void updateTitle() {
		if(AppConstants.APP_TYPE == AppType.FINANCE) {
			header.showCenterTitle(getResources().getString(R.string.bank_financial_title));
		} else {
			header.setLeftButton(R.drawable.title_bar_back_button_bg);
			header.getLeftButton().setOnClickListener(this);
			header.setTitle(getResources().getString(R.string.bank_financial_title));
		}
	}
	
    /**
     * With filter_valid false, the unfiltered defaults and the default sort are used. Otherwise
     * the stored values are read, and the filter and sort labels turn red whenever they differ
     * from the defaults.
     */
    private void loadFilterState() {
        boolean valid = PreferenceStore.getPreferences().getBoolean("filter_valid", false);
        if(!valid) {
        	Logger2.debug(logTag, "user filter is invalid, use default");
        	termType = "4";
        	riskLevel = "1,2";
        	breakEven = "0,1";
        	resetSortToDefault();
        } else {
        	Logger2.debug(logTag, "user filter is valid, use filter setting");
        	readFilterPrefs();
    		if(!termType.equals("4") || 
    			!riskLevel.equals("1,2") || 
    			!breakEven.equals("0,1")) {
    			filterTextView.setTextColor(getResources().getColor(R.color.red));
    		}
    		
    		// The stored default sort is "default" with an empty order; any other pair keeps the
    		// red label and the second sort icon.
    		if(sortKey.equals("default") && sortOrder.equals("")) {	// default
    			resetSortToDefault();
    		} else {
    			sortTextView.setTextColor(getResources().getColor(R.color.red));
    			sortIconResId = R.drawable.icon_sort_2_720;
    		}
        }
	}


	/**
	 * Needs sortItems to be filled, because it highlights the default item in the popup.
	 */
	private void resetSortToDefault() {
		sortKey = "default";
		sortOrder = "";
		sortIconResId = R.drawable.icon_sort_1_720;
		highlightSortItem(R.id.ll_default_order);
	}
    
    /**
     * Each key falls back to its own default only when that key has never been stored.
     */
    private void readFilterPrefs() {
    	termType = PreferenceStore.getPreferences().getString("filter_terms", "4");
		riskLevel = PreferenceStore.getPreferences().getString("filter_risk", "1,2");
		breakEven = PreferenceStore.getPreferences().getString("filter_breakeven", "4");
        sortKey = PreferenceStore.getPreferences().getString("order_type", "min_rate");
        sortOrder = PreferenceStore.getPreferences().getString("order", "");
	}
	
    
    /**
     * Writes all six values in one synchronous commit, so the filter and the sort are always
     * stored together.
     */
    private void saveFilterPrefs(Boolean fValid, String terms, String risk, String breakEven, String keyType, String order) {
    	SharedPreferences.Editor editor = PreferenceStore.getPreferences().edit();
    	editor.putBoolean("filter_valid", fValid);
    	editor.putString("filter_terms", terms);
    	editor.putString("filter_risk", risk);
    	editor.putString("filter_breakeven", breakEven);
    	editor.putString("order_type", keyType);
    	editor.putString("order", order);
    	editor.commit();
    }
    
	/**
	 * Same layer state as hideOverlaysShowList; used when an empty-state action is about to
	 * reload.
	 */
	private void showListLayout() {
		emptyLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		productListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Also stops the spinner that showLoading started, then leaves only the list visible.
	 */
	final void hideLoading() {
		Logger2.debug(logTag, "endLoadingLayout");
		loadingImage.clearAnimation();
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		productListView.setVisibility(View.VISIBLE);
	}

	
	/**
	 * An open popup is dismissed first, and onClick then shows it again under the sort bar; it is
	 * built here only when none exists.
	 */
	private void showSortPopup() {
		if(sortPopup != null) {
			sortPopup.dismiss();
		} else {
			initSortPopup();
		}
	}
	
	/**
	 * Shows the error layer, whose load-again text is handled in onClick.
	 */
	final void showErrorLayout() {
		errorLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		productListView.setVisibility(View.GONE);
	}

	/**
	 * The parameter has the same name as the field, so the field is never read here.
	 */
	private void updateTabIndicator(Tab currentTab) {
		if(currentTab == Tab.ALL) {
			tabAllBottomLine.setVisibility(View.VISIBLE);
			tabLatestBottomLine.setVisibility(View.GONE);
		} else {
			tabAllBottomLine.setVisibility(View.GONE);
			tabLatestBottomLine.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Compares each item's view id with resId: the match gets the selected colour and every other
	 * item the normal one. Example: choosing rate-high marks that row and resets the rest.
	 */
	private void highlightSortItem(int resId) {
		Iterator<LinearLayout> iter = sortItems.iterator();
		LinearLayout item;
		while(iter.hasNext()) {
			item = iter.next();
			if( item.getId() == resId) {
				item.setBackgroundResource(R.color.popuo_select_color);
			} else {
				item.setBackgroundResource(R.color.item_color);
			}
		}
	}

	/**
	 * Used for both first-page and load-more requests.
	 */
	protected Response.ErrorListener createErrorListener2() {
		return new BankFinancialErrorListener(this);
	}

	/**
	 * Hides error, loading and empty and shows the list, without touching the spinner animation.
	 */
	private void hideOverlaysShowList() {
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		productListView.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Fetches the first page: the parameters carry no seq, unlike requestMoreProducts. It sets
	 * refreshing and shows the spinner before sending.
	 */
	private void requestProducts() {
		hideOverlaysShowList();
		refreshing = true;
		showLoading();
		String url = "http://d.product-api.example//product.json.php";
		if(currentTab == Tab.ALL) {
		} else {
		}
		url = CommonUtils.buildUrl(url, buildRequestParams());
		Logger2.debug(logTag, "refreshRequest::refresh request, mCurrentTab = " + currentTab + " url = " + url);
		
		
		request = new GsonRequest<BankFinancialProductRawResult>(url,
				BankFinancialProductRawResult.class, createProductListener(),
				createErrorListener2());
		request.setUseCacheHeaders(false);
		sendRequest(request);
	}
	
	/**
	 * Shows the formatted time in the list's refresh header.
	 */
	protected void updateLastUpdateTime(long updateTime) {
    	productListView.setLastUpdateTime(CommonUtils.formatTime(updateTime));
	}
	
	/**
	 * Re-reads the three preferences on every call instead of using the snapshots, so each request
	 * reflects what is stored at that moment. Example: the ALL tab with default settings sends op
	 * "3", v "3", skey "default", an empty order, term_type "4", risk_level "1,2" and break_even
	 * "0,1".
	 */
	final Map<String, String> buildRequestParams() {
		Map<String, String> params = new HashMap<String, String>();
		if(currentTab == Tab.ALL) {
			params.put("op", "3");
		} else {
			params.put("op", "2");
		}
		params.put("v", "3");
		params.put("skey", sortKey);
		params.put("order", sortOrder);
		params.put("term_type", termType);
		params.put("risk_level", riskLevel);
		params.put("break_even", breakEven);
		params.put("issuers", getBankPreference());
		params.put("currency", getCurrencyPreference());
		params.put("area", getRegionPreference());
		return params;
	}
	
	/**
	 * Loads the rotate animation again on each call and hides the other three layers; hideLoading
	 * clears it.
	 */
	private void showLoading() {
		Logger2.debug(logTag, "startLoadingLayout");
		loadingLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		productListView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.loading_rotate);
		 
		loadingImage.startAnimation(operatingAnim);
	}
	
	
	@Override
	public void onClick(View view) {
		// Ignores repeated taps that isFastClick reports as too fast.
		if(CommonUtils.isFastClick(view)) {
			return;
		}
		
		switch (view.getId()) {
		case R.id.left_btn:
			((BankFinancialProductListActivity)activity).exit();
			break;
		case R.id.load_againTextView:
			// requestProducts sets refreshing to true, and the next line sets it back to false, so
			// a second tap falls through to pendingRefresh. A pending tab switch is cleared before
			// it is retried.
			if(refreshing) {
				requestProducts();
				refreshing = false;
			} else if(pendingRefresh) {
				pendingRefresh = false;
				requestProducts();
			}
			break;
		// Switching tabs sends a request with the new tab's op right away and then shows the
		// spinner; unlike requestProducts, refreshing is not set here.
		case R.id.rl_tab_all: 
			if(currentTab == Tab.ALL) {
				pendingRefresh = false;
			} else {
				pendingRefresh = true;
			}
			currentTab = Tab.ALL;
			updateTabIndicator(currentTab);
			hideOverlaysShowList();
			String url = CommonUtils.buildUrl("http://d.product-api.example//product.json.php", buildRequestParams());
			request = new GsonRequest<BankFinancialProductRawResult>(url,
					BankFinancialProductRawResult.class, createProductListener(),
					createErrorListener2());
			request.setUseCacheHeaders(false);
			sendRequest(request);
			showLoading();
			break;
		case R.id.rl_tab_latest:
			if(currentTab == Tab.LATEST) {
				pendingRefresh = false;
			} else {
				pendingRefresh = true;
			}
			currentTab = Tab.LATEST;
			updateTabIndicator(currentTab);
			// Reuses the url variable declared in the ALL case, since all switch cases share one
			// scope.
			url = CommonUtils.buildUrl("http://d.product-api.example//product.json.php", buildRequestParams());
			hideOverlaysShowList();
			request = new GsonRequest<BankFinancialProductRawResult>(url,
					BankFinancialProductRawResult.class, createProductListener(),
					createErrorListener2());
			request.setUseCacheHeaders(false);
			sendRequest(request);
			showLoading();
			break;
		case R.id.tv_empty_refresh:
			showListLayout();
			requestProducts();
			break;
		// Goes to the ALL tab by running that tab's click handling through performClick.
		case R.id.tv_check_all:
			showListLayout();
			tabAllLayout.performClick();
			break;
		case R.id.tv_empty_pref:
			startActivity(new Intent(activity, PreferenceOfBankFinancingActivity.class));
			break;
		// Both the empty-state filter link and the filter bar open the filter screen with request
		// code 100, which onActivityResult handles.
		case R.id.tv_empty_filter:
		case R.id.ll_filter:
			Logger2.debug(logTag, "onClick::filter button on clicked");
			startActivityForResult(new Intent(activity, BankFinancialFilterActivity.class), 100);
			break;
		case R.id.ll_sort:
			// Ensures the popup exists before it is shown below the sort bar.
			showSortPopup();
			sortPopup.showAsDropDown(sortLayout);
			break;
		// Every sort item follows the same steps: highlight, set key and order, save them with the
		// current filter, pick the icon, dismiss the popup and reload. Both tab branches here set
		// the same values.
		case R.id.ll_default_order:
			highlightSortItem(view.getId());
			if(currentTab == Tab.ALL) {
				sortKey = "default";
				sortOrder = "";
			} else {
				sortKey = "default";
				sortOrder = "";
			}
			// Saving with filter_valid true lets loadFilterState restore this sort on the next
			// start.
			saveFilterPrefs(true, termType, riskLevel, breakEven, sortKey, sortOrder);
			sortIconResId = R.drawable.icon_sort_1_720;
			sortPopup.dismiss();
			requestProducts();
			break;
		case R.id.ll_rate_high_order:
			highlightSortItem(view.getId());
			// Rate-high maps to min_rate descending; the following cases use fin_date for term,
			// sale_begin_date for sale date, risk_level, issuers and invest_end_date.
			sortKey = "min_rate";
			sortOrder = "desc";
			saveFilterPrefs(true, termType, riskLevel, breakEven, sortKey, sortOrder);
			sortIconResId = R.drawable.icon_sort_2_720;
			sortPopup.dismiss();
			requestProducts();
			break;
		case R.id.ll_term_from_short_order:
			highlightSortItem(view.getId());
			sortKey = "fin_date";
			sortOrder = "asc";
			saveFilterPrefs(true, termType, riskLevel, breakEven, sortKey, sortOrder);
			sortIconResId = R.drawable.icon_sort_2_720;
			sortPopup.dismiss();
			requestProducts();
			break;
		case R.id.ll_term_from_long_order:
			highlightSortItem(view.getId());
			sortKey = "fin_date";
			sortOrder = "desc";
			saveFilterPrefs(true, termType, riskLevel, breakEven, sortKey, sortOrder);
			sortIconResId = R.drawable.icon_sort_2_720;
			sortPopup.dismiss();
			requestProducts();
			break;
		case R.id.ll_date_from_far_order:
			highlightSortItem(view.getId());
			sortKey = "sale_begin_date";
			sortOrder = "desc";
			saveFilterPrefs(true, termType, riskLevel, breakEven, sortKey, sortOrder);
			sortIconResId = R.drawable.icon_sort_2_720;
			sortPopup.dismiss();
			requestProducts();
			break;
		case R.id.ll_date_from_near_order:
			highlightSortItem(view.getId());
			sortKey = "sale_begin_date";
			sortOrder = "asc";
			saveFilterPrefs(true, termType, riskLevel, breakEven, sortKey, sortOrder);
			sortIconResId = R.drawable.icon_sort_2_720;
			sortPopup.dismiss();
			requestProducts();
			break;
		case R.id.ll_risk_from_low_order:
			highlightSortItem(view.getId());
			sortKey = "risk_level";
			sortOrder = "asc";
			saveFilterPrefs(true, termType, riskLevel, breakEven, sortKey, sortOrder);
			sortIconResId = R.drawable.icon_sort_2_720;
			sortPopup.dismiss();
			requestProducts();
			break;
		case R.id.ll_risk_from_high_order:
			highlightSortItem(view.getId());
			sortKey = "risk_level";
			sortOrder = "desc";
			saveFilterPrefs(true, termType, riskLevel, breakEven, sortKey, sortOrder);
			sortIconResId = R.drawable.icon_sort_2_720;
			sortPopup.dismiss();
			requestProducts();
			break;
		case R.id.ll_issuers_name_order:
			highlightSortItem(view.getId());
			sortKey = "issuers";
			sortOrder = "asc";
			saveFilterPrefs(true, termType, riskLevel, breakEven, sortKey, sortOrder);
			sortIconResId = R.drawable.icon_sort_2_720;
			sortPopup.dismiss();
			requestProducts();
			break;
		case R.id.ll_due_date_from_near_order:
			highlightSortItem(view.getId());
			sortKey = "invest_end_date";
			sortOrder = "asc";
			saveFilterPrefs(true, termType, riskLevel, breakEven, sortKey, sortOrder);
			sortIconResId = R.drawable.icon_sort_2_720;
			sortPopup.dismiss();
			requestProducts();
			break;
		case R.id.ll_due_date_from_far_order:
			highlightSortItem(view.getId());
			sortKey = "invest_end_date";
			sortOrder = "desc";
			saveFilterPrefs(true, termType, riskLevel, breakEven, sortKey, sortOrder);
			sortIconResId = R.drawable.icon_sort_2_720;
			sortPopup.dismiss();
			requestProducts();
			break;
		// The arrow at the top of the popup only closes it.
		case R.id.iv_up_fill:
			sortPopup.dismiss();
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger2.debug(logTag, "------onCreate------");
	}

	@Override
	public void onDestroy() {
		// Undoes the registration done in setupContent before the base class tears down.
		App.getInstance().unRegisterActivity((BaseActivity) activity);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Needs the snapshots taken in setupContent. Any change, for example after returning from
		// the preference screen opened from the empty state, takes new snapshots and reloads.
		if(!bankPrefSnapshot.equals(getBankPreference()) || 
				!currencyPrefSnapshot.equals(getCurrencyPreference()) ||
				!regionPrefSnapshot.equals(getRegionPreference())){
			refreshPrefSnapshots();
			requestProducts();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stores both timestamps in device preferences so setupContent can show them on the next
		// start.
		SharedPreferences.Editor editor = SharedPreferencesHolder.getDevicePreferences().edit();
    	editor.putLong("bank_last_update_all", lastUpdateAll);
    	editor.putLong("bank_last_update_new", lastUpdateNew);
    	editor.commit();
	}
	
}
