/*
 * Shows one stock ranking list. The launching intent decides rankId, rankType and sometimes
 * uniqKey, and these choose the request URLs, the title and the column labels. onCreate builds the
 * title bar, views and list, then sends the first ranking request through requestRankRefresh.
 * Per-key detail requests go prepareMoreRequest → requestDetails → buildDetailsUrl. The keys are
 * either a window around the visible rows (list or group refresh) or the next batch after the
 * loaded rows (load more). While the screen is resumed, StockUpdateManager runs its five-second
 * and two-minute updates with listeners bound to this activity, and onPause stops them.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.selnotix.cwealth.adapter.listitem.RankStockAdapter;
import com.selnotix.cwealth.bean.portfolio.RankRawResultForNewInterface;
import com.selnotix.cwealth.bean.portfolio.RankResultForNewInterface;
import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.portfolio.quote.StockUpdateManager;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.ListUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.SystemDialogWatcher;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.cwealth.widget.PTRefreshListView;
import com.selnotix.stock.R;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**排行条目详情界面
 */
public class RankDetailsActivity extends BaseActivity implements OnClickListener{

	/**
	 * Tag for every log call here; it also prefixes the names passed to the StockUpdateManager
	 * start calls.
	 */
	static final String logTag = RankDetailsActivity.class.getSimpleName();
	/**
	 * Rows backing the adapter. Its size also marks how many entries of allKeys count as loaded
	 * when the load-more scene picks its next slice.
	 */
	List<Stock> stocks = new ArrayList<Stock>();
	/**
	 * Counts finished group-refresh detail requests (scene 4); updateRefreshButton shows the white
	 * dot once this reaches 2.
	 */
	int refreshCount;

	/**
	 * Full key list for the ranking; load more (scene 2) takes its keys from here, starting at
	 * stocks.size().
	 */
	List<String> allKeys = new ArrayList<String>();

	/**
	 * 行情数据表中的key列表
	 */
	private List<String> currentKeys = new ArrayList<String>();

	/**
	 * 是否有默认缓存数据
	 */
	boolean hasDefaultCache;
	/**
	 * Stays "-1" unless the intent gives a known market position or a full
	 * rank_id/uniq_key/rank_type triple. "-1" falls to the default branches: simplelist action,
	 * empty title, default labels.
	 */
	String rankId ="-1"; 
	/**
	 * Paired with rankId to pick the title, labels and URL action; "1" with "up" or "down" gives
	 * the rise or fall list.
	 */
	String rankType = "up";

	/**
	 * Set only from the intent triple and sent only in the rank "10" request.
	 */
	private String uniqKey;
	/*
	 * 行情排行数据
	 */
	RankResultForNewInterface rankResult;
	/**
	 * Used as the title only when rankId is "10".
	 */
	String title;

	/**
	 * When true, onResume requests a scene 1 refresh without a toast and jumps the list to the
	 * top.
	 */
	protected boolean needsRefresh;

	/**
	 * Column header in the content layout, separate from headerLayout, which is added inside the
	 * list. updateHeaderLabels gives both the same labels, and the no-content state hides this
	 * one.
	 */
	View floatHeader;
	private LinearLayout headerLayout;
	private LinearLayout headerRatioLayout;
	private TextView headerRatioText;
	private ImageView headerIndicatorImage;
	private TextView headerAmountText;
	private LinearLayout floatRatioLayout;
	private TextView floatRatioText;
	private ImageView floatIndicatorImage;
	private TextView floatAmountText;
	PTRefreshListView listView;
	/**
	 * Subtracted from the last visible position to find the centre of the refresh window.
	 */
	int prefetchOffset =2;
	private TextView noContentText;

	int initialCount = 2;//单次数量
	private Toast toast;
	/**
	 * Bounds [subListStart, subListEnd) of the stocks window computed by the last list or group
	 * refresh.
	 */
	int subListEnd;
	int subListStart;
	private TextView retryText2;
	private View loadingImage2;
	private View errorLayout;
	private View loadingLayout;
	private View contentView;
	private SystemDialogWatcher systemDialogWatcher;

	/**
	 * Tracks whether the white dot is shown, so show and hide are only called when the state
	 * changes.
	 */
	private boolean extraLoadingShown;

	/**
	 * Load more requests at most this many new keys per call.
	 */
	private final int batchSize = 100;
	/**
	 * Rows taken on each side of the centre position, so a refresh window covers at most 100 rows.
	 */
	private final int windowSize = 50;
	private final int maxItems = 1000;//最多一千条
	/**
	 * Cycles 1 → 2 → 3 → 1; each group refresh sends only the keys whose window index modulo 3
	 * equals groupIndex - 1.
	 */
	private int groupIndex = 1;//标记进行第几组刷新

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Finishes the activity after the default back handling.
		closePage();
	}

	// sceneType: 2 加载更多，3 列表刷新，4 分组刷新
	final void prepareMoreRequest(int sceneType){
		// Chooses the keys for a detail request by scene and passes them to requestDetails. Scenes
		// other than 2, 3 and 4 leave the key list empty.
		Logger2.info(logTag, "moreRequestPrepare()");
		// Example: last visible position 60 gives centre 58, so the window is [8, 108), clipped to
		// [8, 80) if stocks holds 80 rows.
		int currentPos = listView.getLastVisiblePosition() - prefetchOffset;

		List<String> cuerrentKeysList = new ArrayList<String>();

		if(sceneType == 4 || sceneType == 3){
			int start = currentPos-windowSize;
			int end = currentPos+windowSize;
			if(end >= stocks.size()){
				end = stocks.size();
			}

			if(start < 0){
				start = 0;
			}
			// Keeps subList valid when the centre lies past the data. Example: 10 rows and centre
			// 70 give start 20 and end 10, so start becomes 10 and the window is empty.
			if(start > end){
				start = end;
			}

			subListEnd = end;
			subListStart = start;

			//准备放key的集合
			currentKeys.clear();

			//_____________添加keys
			for(int i = 0; i < stocks.size();i ++){
				currentKeys.add(stocks.get(i).uniq_key);
			}

			//截取出将要拿到的size
			cuerrentKeysList = currentKeys.subList(start, end);

			Logger2.verbose(logTag,"tnt__ rg__ mCurrentKeys size = " + currentKeys.size());
			Logger2.verbose(logTag,"tnt__ rg__ mCuerrentKeysList size = " + cuerrentKeysList.size() + " start = " + start + " end = " + end);
			for (int i = 0; i < cuerrentKeysList.size(); i++) {
				Logger2.verbose(logTag,"tnt__ rg__ mCuerrentKeysList = " + cuerrentKeysList.get(i));
			}
			for (int i = 0; i < cuerrentKeysList.size(); i++) {
				Logger2.verbose(logTag,"tnt__ rg__ mCurrentKeys = " + currentKeys.get(i));
			}
		}else if(sceneType == 2){
			// Example with 230 keys: 100 rows loaded gives [100, 200); 200 loaded gives [200,
			// 230); 230 loaded gives an empty slice.
			int max = stocks.size()+batchSize;

			if(max >= allKeys.size()){
				max = allKeys.size();
			}
			int m;
			if((m = stocks.size())<0){
				m = 0;
			}
			// Clamping m to max keeps subList valid when stocks holds more rows than allKeys has
			// keys.
			if(m > max){
				m = max;
			}
			cuerrentKeysList = allKeys.subList(m,max);
		}

		Logger2.debug(logTag,"tnt__ request list__　mCuerrentKeysList.size = "+cuerrentKeysList.size()+" mGroupCount = " + groupIndex);

		List<String> resultList = null;
		// Example window of 7 keys: group 1 sends indices 0,3,6, group 2 sends 1,4, group 3 sends
		// 2,5. Three successive group refreshes cover the window once.
		if(sceneType == 4){
			Logger2.debug(logTag,"tnt__ request list__　GROUP_REFRESH   开始啦。。。。。。。。。。。。。。。。。。。。。。 ");
			//按组号轮流取三分之一的key
			if(groupIndex == 1){
				resultList = new ArrayList<String>();
				resultList.clear();
				for(int i = 0;i < cuerrentKeysList.size();i ++){
					if(i%3 == 0){
						resultList.add(cuerrentKeysList.get(i));
					}
				}

				groupIndex = 2;
			}else if(groupIndex == 2){
				resultList = new ArrayList<String>();
				resultList.clear();
				for(int i = 0;i < cuerrentKeysList.size();i ++){
					if(i%3 == 1){
						resultList.add(cuerrentKeysList.get(i));
					}
				}

				groupIndex = 3;
			}else if(groupIndex == 3){
				resultList = new ArrayList<String>();
				resultList.clear();
				for(int i = 0;i < cuerrentKeysList.size();i ++){
					if(i%3 == 2){
						resultList.add(cuerrentKeysList.get(i));
					}
				}

				groupIndex = 1;
			}
			Logger2.debug(logTag,"tnt__ request list__　mCuerrentKeysListSubListByGroup.size = " + resultList.size());
			requestDetails(resultList,sceneType);
		}else{
			//其他场景直接请求全部截取出的key
			requestDetails(cuerrentKeysList,sceneType);
		}
	}

	/**
	 * 请求排行列表数据
	 */
	final void requestRankRefresh(final int sceneType, final boolean showToast){
		// The loading view appears only without cached data, so a refresh over shown rows keeps
		// the list visible.
		if(!hasDefaultCache){
			showLoadingState();
		}

		// Cleared in onRefreshFinished; onClick checks it so a second manual refresh is not sent
		// while one is running.
		refreshing = true;

		Logger2.verbose(logTag, "requestRankListDataRefresh__ REFRESHING   ");

		String url = buildRankUrl();
		if(url == null || url == ""){
			Logger2.error(logTag, "error__url = " + url);
		}

		Logger2.verbose(logTag, "requestRankListDataDefaultAndPullRefresh::rank_id = " +rankId);
		Logger2.verbose(logTag, "requestRankListDataDefaultAndPullRefresh::url = " + url);

		// The two listener objects receive this activity, the scene and the toast flag. Scene 1
		// with showToast true makes onRefreshFinished show the failure toast.
		refreshRequest = new GsonRequest<RankRawResultForNewInterface>(url, RankRawResultForNewInterface.class, 
				new RankDataResponseListener(this, sceneType,showToast), new RankRefreshErrorListener(this, sceneType,showToast));
		// Ranking requests use cache headers; detail requests turn them off below.
		refreshRequest.setUseCacheHeaders(true);
		sendRequest(refreshRequest);
	}

	private GsonRequest<RankRawResultForNewInterface> refreshRequest;
	private GsonRequest<RankRawResultForNewInterface> loadMoreRequest;

	/**
	 * 按key列表请求行情详情数据
	 */
	private void requestDetails(List<String> cuerrentKeysList, int sceneType){
		// Each call replaces loadMoreRequest. The listener also receives the exact key list sent,
		// so it knows which keys the reply covers.
		String url = buildDetailsUrl(cuerrentKeysList);
		Logger2.debug(logTag, "LOAD_MORE__　url = "+url);

		Logger2.verbose(logTag, "requestRankDetailsData::url = " + url);
		loadMoreRequest = new GsonRequest<RankRawResultForNewInterface>(url, RankRawResultForNewInterface.class,
				new RankDataListener(this,sceneType,cuerrentKeysList), new RankErrorListener(this, sceneType)
				);

		loadMoreRequest.setUseCacheHeaders(false);

		sendRequest(loadMoreRequest);

	}

	/**
	 * Picks the action from rankId and rankType. "3" or "4" with a type other than "up", "10", and
	 * unknown ids all fall to simplelist. The keys go in as one comma-joined parameter.
	 */
	private String buildDetailsUrl(List<String> mCurrentDataKeys){
		String url;

		Logger2.debug(logTag, "handleMoreUrl mRankId = " + rankId);
		Map<String,String> params = new HashMap<String,String>();

		if("1".equals(rankId)){
			params.put("action","simplelist");

		}else if("2".equals(rankId)) {
			params.put("action","fiveminlist");

		}else if("3".equals(rankId) && "up".equals(rankType)) {
			params.put("action","hslist");
		}else if("4".equals(rankId) && "up".equals(rankType)){
			params.put("action","lblist");
		}else if("10".equals(rankId)){
			Logger2.debug(logTag, "handleMoreUrl 66666666" + "mRankId = " + rankId);
			params.put("action", "simplelist");
		}else{
			params.put("action", "simplelist");

		}

		String keysCollection = joinKeys(mCurrentDataKeys);
		Logger2.verbose(logTag, "requestRankDetailsData::keyCollection = " + keysCollection);
		params.put("keys", keysCollection);

		url = CommonUtils.buildUrl("http://data.example//stock_list.json.php",params);

		Logger2.debug(logTag, "handleMoreUrl " + " url = " + url);
		return url;
	}

	/**
	 * 刷新请求结束后的界面处理
	 */
	final void onRefreshFinished(int sceneType, boolean showToast) {
		// With cached data this only returns to the content view; otherwise the error layout
		// appears with a retry bound to the ranking request.
		showErrorView(refreshRequest);
		refreshing = false;
		switch(sceneType) {
		case 0:
			break;
		// Scene 1 (title-bar refresh or refresh on resume) also restarts the list's loading state
		// and optionally shows the toast built in initToast. Scene 0, the first load, does
		// neither.
		case 1:
			listView.startLoading(true, false);
			if (showToast) {
				toast.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 按场景处理详情请求结束
	 */
	final void onLoadMoreFinished(int sceneType) {
		// Scene 4 counts a finished group refresh and updates the dot; scene 2 shows the load-more
		// error row; scene 3 needs nothing here.
		switch(sceneType) {
		case 4:
			refreshCount++;
			updateRefreshButton();
			break;
		case 2:
			listView.showLoadMoreError();
			break;
		}		

	}

	// 用逗号连接key列表
	private String joinKeys(List<String> keys){
		// Example: ["a","b","c"] builds "a,b,c," and the trailing comma is cut, giving "a,b,c".
		// Null or empty input gives "".
		String joined = "";
		String result;
		if(keys != null && keys.size() > 0){
			for(int i = 0; i < keys.size(); i++){
				joined = joined + keys.get(i) + ",";
			}
			result = joined.substring(0, joined.length() - 1);
		}else{
			result = "";
		}
		return result;
	}

	/**
	 * The retry listener gets the request to send again along with this activity.
	 */
	private void showErrorView(Request<?> request){
		Logger2.debug(logTag, "tnt__ showErrorView mHasDefaultCache = " + hasDefaultCache);
		if(hasDefaultCache){
			showContentState();
		}else{
			listView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			retryText2.setVisibility(View.VISIBLE);
			retryText2.setOnClickListener(new RetryClickListener(this, request));
		}
	}

	/**
	 * Sorts a deep copy, so the stocks list held by the adapter keeps its order until
	 * RankListUpdater applies the sorted copy.
	 */
	final void sortLocalDataAndDisplay(){
		List<Stock> mSortList = null; 

		try {
			mSortList = (List<Stock>)ListUtils.deepCopy(stocks);
		} catch (ClassNotFoundException e) {
			Logger2.error(logTag, "error_________________________ClassNotFoundException");
			e.printStackTrace();
		} catch (IOException e) {
			Logger2.error(logTag, "error_________________________IOException");
			e.printStackTrace();
			StringWriter errors = new StringWriter();
			e.printStackTrace(new PrintWriter(errors, true)); 
			String errorsString = errors.toString(); 
			Logger2.debug(logTag, "======1====" + errorsString);		
		} 
		Logger2.debug(logTag, "sortLoaclDataAndDisplay__ before mSortList = " + mSortList);

		Collections.sort(mSortList, new RankStockComparator(this));

		Logger2.debug(logTag, "sortLoaclDataAndDisplay__ after mSortList = " + mSortList);

		//取数据，Loading消失，显示区域显示。
		Logger2.info(logTag, "tnt__ refreshData() ___ SORT");
		showSortedStocks(mSortList);
	}

	private void showSortedStocks(List<Stock> sortedStocks) {
		// Posted with runOnUiThread, so this may be called from any thread.
		runOnUiThread(new RankListUpdater(this,sortedStocks));
	}

	private void closePage(){
		finish();
	}

	private void initToast(){
		// Built once in onCreate and reused by onRefreshFinished; its time text is taken when it
		// is built.
		toast = CFToast.makeText(this, getString(R.string.update_failed),
				Toast.LENGTH_SHORT, CFToast.Status.Failed, 
				CommonUtils.formatTime(System.currentTimeMillis()),0);
	}

	private void initNetworkMonitor() {
		// A new watcher is created and registered on each resume, and onPause unregisters it.
		systemDialogWatcher = new SystemDialogWatcher(this);
		systemDialogWatcher.setListener(new RankLifecycleListener(this));
		systemDialogWatcher.register();
	}

	/*
	 * listview初始化
	 */
	private void initListView(){
		// The adapter is created after readIntentArgs, so it gets the final rankId and rankType.
		// The first ranking request is scene 0 with no toast.
		showLoadingState();
		if (stocks == null){
			stocks = new ArrayList<Stock>();
		}
		adapter = new RankStockAdapter(this, stocks,rankId,rankType);

		listView.setAdapter(adapter);
		// Scroll friction is six times the platform default, which slows flings.
		listView.setFriction(ViewConfiguration.getScrollFriction() * 6.0f);
		requestRankRefresh(0,false);
		listView.setOnRefreshListener(new RankRefreshListener(this));
		listView.setOnMoreClickListener(new RankMoreClickListener(this));
		listView.setOnItemClickListener(new RankItemClickListener(this));
		listView.setOnMyScrollListener(new RankScrollListener(this));        

	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("InflateParams")
	private void initViews() {
		// Every view field must be found before updateHeaderLabels runs at the end, because it
		// writes to both header copies.
		LayoutInflater layoutInflater = getLayoutInflater();
		contentView = layoutInflater.inflate(R.layout.activity_rank_details,null);
		listView = (PTRefreshListView)contentView.findViewById(R.id.lv_portfolio_list);
		headerLayout = (LinearLayout)layoutInflater.inflate(R.layout.portfolio_list_header, null);
		headerRatioLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_ratio);
		headerRatioText = (TextView) headerLayout.findViewById(R.id.tv_list_ratio);
		headerIndicatorImage = (ImageView) headerLayout.findViewById(R.id.iv_indicator_up);

		floatHeader = contentView.findViewById(R.id.float_header);
		floatRatioLayout = (LinearLayout) floatHeader.findViewById(R.id.ll_ratio);
		floatRatioText = (TextView) floatHeader.findViewById(R.id.tv_list_ratio);
		floatIndicatorImage = (ImageView) floatHeader.findViewById(R.id.iv_indicator_up);
		floatAmountText = (TextView) floatHeader.findViewById(R.id.tv_list_amount);

		loadingLayout = contentView.findViewById(R.id.loading_layout_for_tab_activity);
		errorLayout = contentView.findViewById(R.id.error_layout_for_tab_activity);
		loadingImage2 = (ImageView)loadingLayout.findViewById(R.id.loadingImageView);
		retryText2 = (TextView)errorLayout.findViewById(R.id.load_againTextView);
		noContentText = (TextView)contentView.findViewById(R.id.no_content);

		headerAmountText=(TextView)headerLayout.findViewById(R.id.tv_list_amount);
		headerIndicatorImage.setVisibility(View.GONE);
		floatIndicatorImage .setVisibility(View.GONE);
		floatHeader.setOnClickListener(new RankFloatHeaderClickListener(this));
		listView.addHeaderView(headerLayout);
		listView.setHeaderDividersEnabled(false);
		contentLayout.addView(contentView);
		updateHeaderLabels();//更新头部label


	}

	final void showLoadingState() {
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		// Uses the activity field from the base class as the animation context; showListState
		// clears this animation.
		loadingImage2.startAnimation(AnimationUtils.loadAnimation(activity,R.anim.loading_rotate));

	}
	final void showListState(){
		listView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		loadingImage2.clearAnimation();
	}
	/**
	 * Unlike showListState, this leaves the spinner animation untouched.
	 */
	final void showContentState(){
		listView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}

	private void readIntentArgs() {
		// "rank_id" is read both as int and as String. A Bundle returns the default when the
		// stored type differs, so only one of the two reads takes the intent's value.
		int indexPosition = getIntent().getExtras().getInt("rank_id",-1); 
		String from =getIntent().getExtras().getString("from","");

		String index_rank_id = getIntent().getExtras().getString("rank_id","");
		String index_uniq_key = getIntent().getExtras().getString("uniq_key","");
		String index_rank_type = getIntent().getExtras().getString("rank_type","");
		Logger2.verbose(logTag, "judgeIntent" +" position = " + indexPosition+ ", from = " + from+ ", indexRankId = " + index_rank_id + ", index_uniq_key = " +index_uniq_key
				+ ", index_rank_type = " + index_rank_type);
		// Market positions 0–3 map to rise, fall, turnover and volume ratio. Other positions keep
		// the defaults.
		if(indexPosition!=-1 && "from_market".equals(from)){
			if (indexPosition==0) {
				//涨幅
				rankId = "1";
				rankType ="up";
			}else if(indexPosition==1){
				//跌幅
				rankId = "1";               
				rankType ="down";

			} else if (indexPosition==2) {
				rankId = "3";

				//换手率
				rankType ="up";
			}else if (indexPosition==3) {
				rankId = "4";

				//量比
				rankType ="up";
			}				
		}else if (index_rank_id!=null
				&& index_uniq_key!=null
				&& index_rank_type!=null
				&& !"".equals(index_rank_type) 
				&& !"".equals(index_uniq_key) 
				&& !"".equals(index_rank_id)) {

			rankId = index_rank_id;
			rankType = index_rank_type;
			uniqKey = index_uniq_key;
		}
		Logger2.verbose(logTag, "judgeIntent::mRankId = " + rankId);
	}

	final void updateRefreshButton() {
		// Example: after two finished group refreshes refreshCount is 2, so the dot appears once
		// and stays until the count drops below 2.
		if (refreshCount >= 2) {
			if (!extraLoadingShown) {
				header.showWhiteDot();
				extraLoadingShown = true;
			}
		} else {
			if (extraLoadingShown) {
				header.hideWhiteDot();
				extraLoadingShown = false;
			}
		}
	}

	boolean refreshing;
	private String buildRankUrl(){
		String url;

		// Rank "10" is requested by rank_type and uniq_key from a separate endpoint; other ids
		// send action, rank_id and rank_type.
		if ("10".equals(rankId)) {
			Logger2.debug(logTag, "DefaultAndPullRefreshUrl__ " + "6666666");
			Map<String,String> params = new HashMap<String,String>();
			params.put("rank_type", rankType);
			params.put("uniq_key", uniqKey);    		
			url = CommonUtils.buildUrl("http://data.example//"+"rank.json.php", params);
		}else{
			Logger2.debug(logTag, "DefaultAndPullRefreshUrl__ " + "非66-----");
			Map<String,String> params = new HashMap<String,String>();
			params.put("action","rank");
			params.put("rank_id", rankId);
			params.put("rank_type", rankType);
			url = CommonUtils.buildUrl("http://data.example//"+"stock_rank.json.php",params);	        		
		}
		Logger2.debug(logTag, "DefaultAndPullRefreshUrl__ " + "mRankId = " + rankId + " url = " + url);

		return url;
	}

	/**
	 * 更新上次更新时间
	 */
	protected void setLastUpdateTime(String dateString) {
		listView.setLastUpdateTime(dateString);
	}

	@Override
	public void onClick(View v){
		// Fast repeated clicks are dropped before any button is handled.
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.left_btn:
			closePage();
			break;

		case R.id.right_btn2:
			intent = new Intent(this, StockSearchActivity.class);
			startActivity(intent);
			break;

		case R.id.right_btn:
			// Stops the refresh button and jumps to the top even when a refresh is already
			// running; a new scene 1 refresh with toast is sent only when none is in flight.
			resetRightButton();
			listView.setSelection(0);
			if (!refreshing) {
				Logger2.verbose(logTag, "requestRankListDataRefresh__ NO  click__");
				requestRankRefresh(1, true);
				listView.setSelection(1);
				listView.smoothScrollToPosition(0);
			}else{
				Logger2.verbose(logTag, "requestRankListDataRefresh__ YES  click__");
			}

			break;

		default:
			break;
		}
	}

	private void resetRightButton() {
		header.getRightButton().requestStop();
	}

	/**
	 * 初始化顶部标题栏
	 */
	private void initTitleBar(){
		// updateTitle runs last so rank "10" can hide the search button shown just above.
		header.getRightButton2().setVisibility(View.VISIBLE);
		header.setRightButton2(R.drawable.seach_bt_selector_bg);
		header.getRightButton2().setOnClickListener(this);
		header.setRightButton(R.drawable.icon_refresh_1_720); 
		header.getRightButton().setOnClickListener(this);
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
		updateTitle();

	}

	/**
	 * 更新标题
	 */
	final void updateTitle() {
		Logger2.debug(logTag, "tnt__ title  handleTitleDisplay  mRankId = "+rankId +" mRankType "+rankType);
		// Only these id/type pairs have fixed titles; rank "10" uses the title field, and any
		// other pair gets an empty title.
		if("1".equals(rankId) && "up".equals(rankType)){
			header.setTitle("涨幅榜");
		}else if("1".equals(rankId) && "down".equals(rankType)){
			header.setTitle("跌幅榜");
		}else if("3".equals(rankId) && "up".equals(rankType)){
			header.setTitle("换手率榜");
		}else if("4".equals(rankId) && "up".equals(rankType)){
			header.setTitle("量比榜");
		} else if ("10".equals(rankId)) {

			Logger2.debug(logTag, "tnt__ title  handleTitleDisplay  mRankId = " + rankId);
			header.getRightButton2().setVisibility(View.GONE);
			header.setTitle(title);

		}else{
			header.setTitle("");

		}
	}

	private void updateHeaderLabels() {
		// Rise and fall lists keep the inflated layout. Turnover and volume ratio hide the amount
		// column and right-align the ratio column in both headers. Rank "10" changes labels only
		// for the suspended type.
		if (("1".equals(rankId) && "up".equals(rankType)) || ("1".equals(rankId) && "down".equals(rankType))) {
			// 涨幅榜，跌幅榜
		} else if ("3".equals(rankId) && "up".equals(rankType)) {
			// 换手率
			headerAmountText.setVisibility(View.GONE);

			headerRatioLayout.setGravity(Gravity.RIGHT);
			headerRatioText.setText("换手率");

			floatAmountText.setVisibility(View.GONE);
			floatRatioLayout.setGravity(Gravity.RIGHT);
			floatRatioText.setText("换手率");
		} else if ("4".equals(rankId) && "up".equals(rankType)) {
			// 量比
			headerAmountText.setVisibility(View.GONE);

			headerRatioLayout.setGravity(Gravity.RIGHT);
			headerRatioText.setText("量比");

			floatAmountText.setVisibility(View.GONE);
			floatRatioLayout.setGravity(Gravity.RIGHT);
			floatRatioText.setText("量比");

		} else if("10".equals(rankId)){
			if ("suspended".equals(rankType)) {
				//停牌
				headerAmountText.setVisibility(View.GONE);

				headerRatioLayout.setGravity(Gravity.RIGHT);
				headerRatioText.setText("停牌日期");

				floatAmountText.setVisibility(View.GONE);
				floatRatioLayout.setGravity(Gravity.RIGHT);
				floatRatioText.setText("停牌日期");

			}
		}
	}

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		Logger2.info(logTag, "onCreate()");
		super.onCreate(savedInstanceState);
		// initToast and readIntentArgs run before the title bar and views because those read
		// rankId and rankType. initListView runs after initViews because it uses the list and the
		// loading views.
		initToast();
		readIntentArgs();

		initTitleBar();
		initViews();
		initListView();

	}

	RankStockAdapter adapter;
	@Override
	protected void onPause(){
		Logger2.info(logTag, "onPause()");
		// Both timers and the watcher are stopped here and restarted in onResume, so updates run
		// only while the screen is in front.
		StockUpdateManager.getInstance().stopFiveSecondUpdate();

		StockUpdateManager.getInstance().stopTwoMinuteUpdate();

		systemDialogWatcher.unregister();

		super.onPause();
	}
	@Override
	protected void onResume(){
		super.onResume();
		Logger2.info(logTag, "onResume()");
		
		initNetworkMonitor();

		if(needsRefresh){
			requestRankRefresh(1, false);
			listView.setSelection(0);
			Log.v(logTag, "tnt__ onResume   ______________   true");

		}

		// The adapter is re-fed the current stocks on every resume.
		adapter.updateData(stocks, false, 0);

		// Quote updates start for every ranking except rank "10" with type "suspended". Fresh
		// listener objects are set on each resume.
		if ("10".equals(rankId)) {
			if ("suspended".equals(rankType)) {

			}else {

				RankDataChangeListener rankDataChangeListener = new RankDataChangeListener(this);
				StockUpdateManager.getInstance().setQuoteListener(rankDataChangeListener);
				StockUpdateManager.getInstance().startFiveSecondUpdate(logTag+"RANK_ID = "+rankId);
				RankTickRefreshListener rankTickRefreshListener = new RankTickRefreshListener(this);
				StockUpdateManager.getInstance().setTwoMinuteListener(rankTickRefreshListener);
				StockUpdateManager.getInstance().startTwoMinuteUpdate(logTag+"RANK_ID = "+rankId);
			}
		}else{

			RankDataChangeListener rankDataChangeListener = new RankDataChangeListener(this);
			StockUpdateManager.getInstance().setQuoteListener(rankDataChangeListener);
			StockUpdateManager.getInstance().startFiveSecondUpdate(logTag+"RANK_ID = "+rankId);
			RankTickRefreshListener rankTickRefreshListener = new RankTickRefreshListener(this);
			StockUpdateManager.getInstance().setTwoMinuteListener(rankTickRefreshListener);
			StockUpdateManager.getInstance().startTwoMinuteUpdate(logTag+"RANK_ID = "+rankId);
		}

	}
	
	/**
	 * Returns a sorted deep copy using RankStockComparator2 and leaves the input list unchanged;
	 * unlike sortLocalDataAndDisplay it does not display the result.
	 */
	public List<Stock> sortStocks(List<Stock> mPendingStocks) {
		List<Stock> mSortList = null; 
		Logger2.verbose(logTag, "tnt__ rg__ sort__ base mRankId = " + rankId+ "mRankType = " + rankType);
		try {
			mSortList = (List<Stock>)ListUtils.deepCopy(mPendingStocks);
		} catch (ClassNotFoundException e) {
			Logger2.error(logTag, "error_________________________ClassNotFoundException");
			e.printStackTrace();
		} catch (IOException e) {
			Logger2.error(logTag, "error_________________________IOException");
			e.printStackTrace();
			StringWriter errors = new StringWriter();
			e.printStackTrace(new PrintWriter(errors, true)); 
			String errorsString = errors.toString(); 
			Logger2.debug(logTag, "======1====" + errorsString);		
		} 
		for (int i = 0; i < mSortList.size(); i++) {
			Logger2.verbose(logTag, "sort__ base before__ mSortList = " + mSortList.get(i).uniq_key + " fp = " +mSortList.get(i).five_min_updown_percent );
		}
		Logger2.debug(logTag, "sortLoaclDataAndDisplay__ before mSortList = " + mSortList);

		Collections.sort(mSortList, new RankStockComparator2(this));

		Logger2.debug(logTag, "sortLoaclDataAndDisplay__ after mSortList = " + mSortList);
		for (int i = 0; i < mSortList.size(); i++) {
			Logger2.verbose(logTag, "sort__ base  after__ mSortList = " + mSortList.get(i).uniq_key + " fp = " + mSortList.get(i).five_min_updown_percent );
		}
		return mSortList;
	}

	private ArrayList<Stock> mPendingStocks = new ArrayList<Stock>();
	private ArrayList<Stock> loadedStocks = new ArrayList<Stock>();
	private ArrayList<Stock> tempStocks= new ArrayList<Stock>();

	protected void showNoContent() {
		// The float header is hidden together with the list, so no column labels show over the
		// empty message; hideNoContent restores both.
		noContentText.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		floatHeader.setVisibility(View.GONE);
	}

	protected void hideNoContent() {
		noContentText.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		floatHeader.setVisibility(View.VISIBLE);
	}
}
