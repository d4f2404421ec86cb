/*
 * Shows a bank wealth page made of summary figures, one recommended product card, a bank product
 * list and a short-term product grid. inflateView builds the root view once and caches it. The
 * parent's onActivityCreated then calls setupContent, which shows the loading spinner and attaches
 * adapters to the two product lists. onResume, and onHiddenChanged when the fragment is shown
 * again, call requestBankData. That method sends one GsonRequest whose response and error
 * listeners are given this fragment. handleResponse fills the summary and card, then replaces both
 * lists and pushes them into the adapters. setupContent must run before handleResponse, because
 * the adapters it creates are used there.
 */
package com.selnotix.cwealth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.selnotix.cwealth.App;
import com.selnotix.cwealth.adapter.BankAdapter;
import com.selnotix.cwealth.adapter.ShortTermAdapter;
import com.selnotix.cwealth.bean.BankFinancialProduct;
import com.selnotix.cwealth.bean.BankFragmentPageRawResult;
import com.selnotix.cwealth.bean.FinanceIndexData;
import com.selnotix.cwealth.bean.ShortTermInternet;
import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.ui.BankFinancialProductListActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.ui.ShortTermFinancialListActivity;
import com.selnotix.cwealth.ui.WebViewActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.cwealth.widget.ActivityHeader;
import com.selnotix.cwealth.widget.LineGridView;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <dl>
 * <dt>BankFragment.java</dt>
 * <dd>Description: item 里 包括 bankList ,  和 短期理财 标的 list </dd>
 * </dl>
 */
public class BankFragment extends BaseFragmentWithHeader implements View.OnClickListener {
    /**
     * Log tag for this class, kept apart from the parent's TAG.
     */
    static final String TAG2 = BankFragment.class.getSimpleName();
    private ListView bankListView;
    private LineGridView shortTermGrid;

    /**
     * Both lists start empty and are handed to the adapters in setupContent; handleResponse later
     * swaps these references for the response's lists and passes them on through refreshData.
     */
    List<ShortTermInternet> shortTermProducts = new ArrayList<ShortTermInternet>();
    List<BankFinancialProduct> bankProducts = new ArrayList<BankFinancialProduct>();
    /**
     * Holds the most recent request; each call to requestBankData replaces it.
     */
    GsonRequest<BankFragmentPageRawResult> pageRequest;
    private View rootView;

    private View recommendItem;
    private TextView bankMoreText;
    private TextView shortTermMoreText;

    private BankAdapter bankAdapter;
    private ShortTermAdapter shortTermAdapter;


    private TextView todayAverageProfitText;
    private TextView todayBuyProductCountText;
    private TextView averageInvestmentCycleText;
    private TextView recommendReasonText;
    private TextView titleText;
    private TextView rateText;
    private TextView termText;
    private TextView updateTimeText;
    private View dividerView;
    private ImageView sideLineView;
    private NetworkImageView logoView;
    private View recommendLayout;

    /**
     * Read by showErrorState: while false, a failure shows the full error screen with retry; once
     * true, the current content stays visible. It is package-private, so other classes in this
     * package can set it.
     */
    boolean isLoaded;
    private View loadingLayout;
    private View contentLayout;
    private ImageView loadingImage;
    private View errorLayout;
    private TextView retryButton;
    private ActivityHeader header;

    
    /**
     * Taken from the recommended product in bindRecommend; while it is null, tapping the recommend
     * card does nothing.
     */
    private String productId;

    /**
     * Two independent halves: a null overall or a null recommendProduct skips only its own half,
     * and the views keep what they showed before. In the product half, each text view is updated
     * only when its field is non-empty, so an empty field also leaves the earlier value in place.
     */
    private void bindRecommend(FinanceIndexData overall, BankFinancialProduct recommendProduct) {
    	//今日平均收益
    	if(overall != null){
	    	float avgReturn = overall.rate  ;
	    	//今日买入产品个数
	    	int buyProductNum = overall.num ;
	    	//平均投资周期
	    	int investmentCycle = overall.period ;
	    	// The numbers are shown unformatted, e.g. a rate of 4.5f becomes "4.5" and a period of
	    	// 30 becomes "30".
	    	String avgReturnText = String.valueOf(avgReturn);
	    	String buyProductNumText = String.valueOf(buyProductNum);
	    	String investmentCycleText = String.valueOf(investmentCycle);
	    	if(avgReturnText != null)
	    		todayAverageProfitText.setText(avgReturnText);
	    	if(buyProductNumText != null)
	    		todayBuyProductCountText.setText(buyProductNumText);
	    	if(investmentCycleText != null)
	    		averageInvestmentCycleText.setText(investmentCycleText);
    	}
    
	    	// productId is overwritten whenever a recommendation arrives, even if its display
	    	// fields are all empty.
	    	if(recommendProduct != null){
	    		//标的id
	    		productId = recommendProduct.id ;
	    		//标题
	    		String title = recommendProduct.prd_name ;
	    		//存期
	    		String depositTerm = recommendProduct.fin_date ;
	    		//产品收益
	    		String profit = recommendProduct.rate ;
	    		//更新时间
	    		String updateTime = recommendProduct.last_modified_text ;
	    		// logo_url
	    		String logo_url = recommendProduct.logo_url ;
	    		//推荐理由
	    		String recommendResult = recommendProduct.reason ; 
		    	if(!TextUtils.isEmpty(title))
		    		titleText.setText(title);
	    		
	    		if(!TextUtils.isEmpty(profit))
	    			rateText.setText(NumberFormatter.formatRate(Float.valueOf(profit)));
	    		
	    		if(!TextUtils.isEmpty(depositTerm))
	    			termText.setText(depositTerm + "天");
	    		
	    		if(!TextUtils.isEmpty(updateTime))
	    			updateTimeText.setText(updateTime);
	    		
	    		if(!TextUtils.isEmpty(recommendResult))
	    			recommendReasonText.setText(recommendResult);
	    		
	    		if(!TextUtils.isEmpty(logo_url)) {
	                // NetworkImageView loads the logo through the shared Volley image loader held
	                // by RequestManager.
	                logoView.setImageUrl(logo_url, RequestManager.getImageLoader());
	            }
    	}

    }

    /**
     * Entry point for a parsed page result. A null result or null data returns with no view or
     * list changed; otherwise the recommend section is bound first and then both lists are
     * replaced.
     */
    protected void handleResponse(BankFragmentPageRawResult reponse) {
        Logger2.debug(TAG2, "handleResponse response = " + reponse);
        if(reponse == null || reponse.data == null){
            return ;
        }
        bindRecommend(reponse.data.overall, reponse.data.recommend);
        // The fields now point at the response's lists; the adapters only see them through the
        // refreshData calls below.
        this.bankProducts = reponse.data.product ;
        this.shortTermProducts = reponse.data.short_product ;

        bankAdapter.refreshData(bankProducts);
        shortTermAdapter.refreshData(shortTermProducts);

    }

    /**
     * Before any data is shown, hides content and spinner and shows the error view. Its retry
     * listener receives this fragment and the failed request p. Once loaded, it only switches back
     * to content, so a failed refresh leaves the old data on screen.
     */
    final void showErrorState(Request<?> p) {
        if (!isLoaded) {
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new BankFragmentRetryClickListener(this, p));
        } else {
            showContentOnly();
        }
    }


    /**
     * Both app types use the same red background and differ only in the centre title, which is
     * chosen by AppConstants.APP_TYPE.
     */
    private void setupHeader() {
    	if(AppConstants.APP_TYPE == App.AppType.FINANCE){
	    	header.setBackground(R.color.stock_red);
	        header.showCenterTitle("创富理财");
	        header.setVisibility(View.VISIBLE);

    	}else{
	    	header.setBackground(R.color.stock_red);
	        header.showCenterTitle("银行");
	        header.setVisibility(View.VISIBLE);
    	}

    }

    /**
     * Returns the cached rootView on later calls, so views are looked up and listeners attached
     * only once, even when the fragment's view is created again.
     */
    @Override
    protected View inflateView(LayoutInflater inflater) {
        if (rootView != null) {
            return rootView;
        } else {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_bank, containerView, false);
            header = (ActivityHeader) rootView.findViewById(R.id.header_in_Fragment);

            todayAverageProfitText = (TextView)rootView.findViewById(R.id.tv_today_average_profit);
            todayBuyProductCountText = (TextView)rootView.findViewById(R.id.tv_today_buy_product_count);
            averageInvestmentCycleText = (TextView)rootView.findViewById(R.id.tv_average_nvestment_cycle);
            recommendReasonText = (TextView)rootView.findViewById(R.id.tv_cf_recommend_reason_content);
            recommendItem = rootView.findViewById(R.id.rl_recommend_content_bank_item);
            recommendLayout = rootView.findViewById(R.id.ll_recommend_content);
            recommendLayout.setOnClickListener(this);
            // The recommend card reuses the bank list item layout; this lookup goes through the
            // same rl_recommend_content_bank_item view as recommendItem.
            titleText = (TextView)rootView.findViewById(R.id.rl_recommend_content_bank_item).findViewById(R.id.tv_bank_list_title);
    	 	rateText = (TextView)recommendItem.findViewById(R.id.tv_bank_list_return_rate_num);
    	 	termText = (TextView)recommendItem.findViewById(R.id.tv_bank_list_term_num);
    	 	updateTimeText = (TextView)recommendItem.findViewById(R.id.tv_bank_list_update_time);
    	 	dividerView = recommendItem.findViewById(R.id.divider_in_bank_item_bottom);
    	 	sideLineView = (ImageView) recommendItem.findViewById(R.id.iv_side_line);
    	 	logoView = (NetworkImageView) recommendItem.findViewById(R.id.iv_bank_list_icon);
    	 	// The item's bottom divider and side line are hidden, since the card is shown on its
    	 	// own and not inside the list.
    	 	dividerView.setVisibility(View.GONE);
    	 	sideLineView.setVisibility(View.GONE);
    	 	
            loadingLayout = rootView.findViewById(R.id.loading_layout_for_fragment);
            contentLayout = rootView.findViewById(R.id.ll_bank_fragment_content);
            errorLayout = rootView.findViewById(R.id.error_layout_for_fragment);
            retryButton = (TextView)errorLayout.findViewById(R.id.load_againTextView);
            loadingImage = (ImageView)loadingLayout.findViewById(R.id.loadingImageView);

            bankMoreText = (TextView) rootView.findViewById(R.id.tv_bank_more);
            shortTermMoreText = (TextView) rootView.findViewById(R.id.tv_short_term_more);

            bankListView = (ListView)rootView.findViewById(R.id.lv_bank_content);
            bankListView.setFocusable(false);

            shortTermGrid = (LineGridView)rootView.findViewById(R.id.gv_short_term_content);

            bankMoreText.setOnClickListener(this);
            shortTermMoreText.setOnClickListener(this);

            shortTermGrid.setExpanded(true);
            shortTermGrid.setFocusable(false);


            // Runs last, after header has been found in the layout.
            setupHeader();
            return rootView;
        }
    }

    /**
     * Builds the page URL with action=index and creates a GsonRequest that parses into
     * BankFragmentPageRawResult. sendRequest then queues it with RequestManager, tagged by this
     * fragment. Because it is called on every resume and every time the fragment is shown, each
     * visit fetches fresh data.
     */
    private void requestBankData(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "index");
        String requestUrl = CommonUtils.buildUrl("http://d.app.example//bank.json.php", params);

        Logger2.info(TAG2, "RequestBankData::url = " + requestUrl);

        pageRequest = new GsonRequest<BankFragmentPageRawResult>(requestUrl, BankFragmentPageRawResult.class, createResponseListener(), createErrorListener());

        sendRequest(pageRequest);
    }

    /**
     * Each request gets a new listener bound to this fragment.
     */
    private Response.Listener<BankFragmentPageRawResult> createResponseListener(){
        Logger2.info(TAG2, "Response.Listener_____BankFragmentPageRawResult");
        return new BankFragmentLoadListener(this);
    }


    /**
     * Called from the parent's onActivityCreated, after inflateView has found the views. The
     * spinner is shown first; the adapters start with the current, initially empty, lists.
     */
    @Override
    protected void setupContent(){
        this.showLoading();
        bankAdapter = new BankAdapter(activity, bankProducts);
        bankListView.setAdapter(bankAdapter);
        shortTermAdapter = new ShortTermAdapter(activity, shortTermProducts);
        shortTermGrid.setAdapter(shortTermAdapter);
        bankListView.setOnItemClickListener(new BankItemClickListener(this));
        shortTermGrid.setOnItemClickListener(new ShortTermItemClickListener(this));
    }

    /**
     * Overrides the parent's default, so requestBankData's failures go to a listener bound to this
     * fragment.
     */
    @Override
    protected Response.ErrorListener createErrorListener() {
        return new BankFragmentErrorListener(this);
    }

    /**
     * The rotate animation is loaded anew on each call. showContent clears it, while
     * showContentOnly leaves the animation untouched.
     */
    final void showLoading() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        Animation loadingAnim = AnimationUtils.loadAnimation(activity, R.anim.loading_rotate);
        loadingImage.startAnimation(loadingAnim);
    }

    final void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    final void showContentOnly() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }
    
    
    /**
     * isFastClick drops taps that come too quickly after a previous one. In the FINANCE app type,
     * the two "more" links switch tabs on the host, so the host must be MainActivity; otherwise
     * they open the full list activities.
     */
    @Override
    public void onClick(View v) {
        if(CommonUtils.isFastClick()){
            return ;
        }
        switch (v.getId()){
            case R.id.tv_bank_more:{
            	if(AppConstants.APP_TYPE == App.AppType.FINANCE){
            		((MainActivity)activity).secondTabButton.setChecked(true);
            		break;
            	}
                Intent bankintent = new Intent(activity,BankFinancialProductListActivity.class);
                startActivity(bankintent);
                break;
            }
            case R.id.tv_short_term_more:{
            	if(AppConstants.APP_TYPE == App.AppType.FINANCE){
            		((MainActivity)activity).thirdTabButton.setChecked(true);
            		break;
            	}
                Intent shortIntent = new Intent(activity,ShortTermFinancialListActivity.class);
                startActivity(shortIntent);
                break ;
            }
            // Opens the recommended product's detail page in WebViewActivity with details_id;
            // outside the FINANCE type it also passes from=from_main.
            case R.id.ll_recommend_content:{
            	Logger2.debug(TAG2, "cf_recommend_content   is  clickked");
            	if(productId != null){
            		//跳转到推荐详情
                	Intent intent = new Intent(activity,WebViewActivity.class);
                	Bundle bundle = new Bundle();
                	if(AppConstants.APP_TYPE == App.AppType.FINANCE){
                		bundle.putString("details_id", productId);
                    	intent.putExtras(bundle);
                	}else{
                		bundle.putString("details_id", productId);
                		bundle.putString("from", "from_main");
                    	intent.putExtras(bundle);            		
                	}
                    startActivity(intent);
            	}
            	
            	break;
            }

        }

    }

    /**
     * Becoming visible triggers a fresh request; hiding does nothing beyond the parent's handling.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
       super.onHiddenChanged(hidden);
        Logger2.info(TAG2, "-----onHiddenChanged-----" + " hidden = " + hidden);

        if (!hidden) {
           this.requestBankData();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refetches the page on every resume, not only the first time.
     */
    @Override
    public void onResume() {
        Logger2.info(TAG2, "------onResume-----------");
        super.onResume();
        this.requestBankData();
    }
}
