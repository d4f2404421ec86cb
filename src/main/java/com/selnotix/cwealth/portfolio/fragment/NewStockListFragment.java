/*
 * Loads the new-stock subscription list when setupViews runs, and lets the header columns sort it.
 * onClick maps the tapped header to an OrderType and flips or resets the shared direction. orderBy
 * then copies the received subjects, picks the matching comparator, sorts the copy and hands it to
 * the adapter, while updateIndicators marks the sorted column. orderBy returns early until
 * subjects is set, and it also needs adapter in place.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.selnotix.cwealth.adapter.listitem.NewStockScrollAdapter;
import com.selnotix.cwealth.bean.portfolio.NewStockSubject;
import com.selnotix.cwealth.bean.portfolio.NewStockSubjectRaw;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.fragment.BaseFragment;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFHoriScrollView;
import com.selnotix.cwealth.widget.NewStockListView;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新股模块的“新股”页：新股申购列表，点击表头按该列排序，再次点击同一列反向排序。
 * 逻辑与 NewStockSubjectActivity_bak 相同。
 */
public class NewStockListFragment extends BaseFragment implements View.OnClickListener {
	static final String TAG = NewStockListFragment.class.getSimpleName();

	/**
	 * Static, so every instance shares it, and the last one to run setupViews sets its value.
	 */
	static Context context;

	/** 排序列，编号 1 到 6 */
	static enum OrderType {
		Name(1), Date(2), Price(3), Perchase(4), Online(5), Volume(6);

		private int code = 0;

		OrderType(int code) {
			this.code = code;
		}
	}

	/**
	 * One direction is shared by all columns; lastTitleViewId tracks which column it belongs to.
	 */
	static enum Order {
		DESC, ASC
	}

	private View rootView;
	View headerView;
	CFHoriScrollView headerScrollView;
	NewStockListView listView;
	NewStockScrollAdapter adapter;
	List<NewStockSubject> subjects;
	/**
	 * Reused buffer that is cleared and refilled on every sort, so the adapter is given this same
	 * list object each time.
	 */
	private List<NewStockSubject> sortedSubjects = new ArrayList<NewStockSubject>();

	private ImageView nameIndicator;
	private ImageView dateIndicator;
	private ImageView priceIndicator;
	private ImageView limitIndicator;
	private ImageView onlineIndicator;
	private ImageView totalIndicator;
	/**
	 * Filled once in inflateView, in column order, so updateIndicators can reset every arrow in
	 * one loop.
	 */
	private List<ImageView> indicators = new ArrayList<ImageView>();

	/** 当前排序方向；点另一列时重置为升序 */
	Order dateOrder = Order.ASC;
	/** 上次点击的表头；初始视为已点过申购日，第一次点申购日即变为降序 */
	private int lastTitleViewId = R.id.rl_date;

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	@Override
	protected View inflateView(LayoutInflater inflater) {
		// Returning the cached root keeps listeners and the indicator list from being added twice.
		if (rootView != null) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.activity_new_stock_subject, null);
		headerView = rootView.findViewById(R.id.head);
		headerView.setFocusable(true);
		headerView.setClickable(true);
		// One instance serves both the header and the list, so any state it keeps is shared
		// between them.
		StockListHorizontalScrollTouchListener touchListener = new StockListHorizontalScrollTouchListener(this);
		headerView.setOnTouchListener(touchListener);
		headerScrollView = (CFHoriScrollView) headerView.findViewById(R.id.hs_view);

		((LinearLayout) headerView.findViewById(R.id.ll_name)).setOnClickListener(this);
		((RelativeLayout) headerView.findViewById(R.id.rl_date)).setOnClickListener(this);
		((RelativeLayout) headerView.findViewById(R.id.rl_price)).setOnClickListener(this);
		((RelativeLayout) headerView.findViewById(R.id.rl_perchase)).setOnClickListener(this);
		((RelativeLayout) headerView.findViewById(R.id.rl_volume_online)).setOnClickListener(this);
		((RelativeLayout) headerView.findViewById(R.id.rl_volume)).setOnClickListener(this);

		nameIndicator = (ImageView) headerView.findViewById(R.id.iv_name_indicator);
		dateIndicator = (ImageView) headerView.findViewById(R.id.iv_date_indicator);
		priceIndicator = (ImageView) headerView.findViewById(R.id.iv_price_indicator);
		limitIndicator = (ImageView) headerView.findViewById(R.id.iv_limit_indicator);
		onlineIndicator = (ImageView) headerView.findViewById(R.id.iv_online_indicator);
		totalIndicator = (ImageView) headerView.findViewById(R.id.iv_total_indicator);
		indicators.add(nameIndicator);
		indicators.add(dateIndicator);
		indicators.add(priceIndicator);
		indicators.add(limitIndicator);
		indicators.add(onlineIndicator);
		indicators.add(totalIndicator);

		listView = (NewStockListView) rootView.findViewById(R.id.lv_stock_list);
		listView.setOnTouchListener(touchListener);
		listView.setOnScrollListener(new StockListScrollListener(this));
		return rootView;
	}

	@Override
	protected void setupViews() {
		context = activity;
		// Each setupViews call sends a new request.
		requestSubjects();
	}

	/** 请求新股申购列表（op=1） */
	private void requestSubjects() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("op", "1");
		String url = CommonUtils.buildUrl("http://d.stockapp.example//new_stock.json.php", params);
		Logger2.debug(TAG, "requestSubjects::url = " + url);
		GsonRequest<NewStockSubjectRaw> request = new GsonRequest<NewStockSubjectRaw>(url, NewStockSubjectRaw.class,
				createResponseListener(), createErrorListener());
		sendRequest(request);
	}

	private Response.Listener<NewStockSubjectRaw> createResponseListener() {
		return new StockListResponseListener(this);
	}

	private void toggleOrder() {
		dateOrder = (dateOrder == Order.ASC) ? Order.DESC : Order.ASC;
	}

	/**
	 * Sorts a copy of subjects, so every sort starts from the list as received, and shows it.
	 */
	final void orderBy(OrderType orderType, Order order) {
		// Taps before the list arrives change nothing here, not even the arrows, but onClick has
		// already updated the direction and the last header.
		if (subjects == null) {
			return;
		}
		sortedSubjects.clear();
		sortedSubjects.addAll(subjects);
		// Arrows are updated before sorting, from the requested column and direction.
		updateIndicators(orderType, order);
		Comparator comparator = null;
		switch (orderType) {
		case Name:
			comparator = order == Order.DESC ? new StockListCodeDescComparator(this) : new StockListCodeAscComparator(this);
			break;
		case Date:
			comparator = order == Order.DESC ? new StockListIssueDateDescComparator(this) : new StockListIssueDateAscComparator(this);
			break;
		case Price:
			comparator = order == Order.DESC ? new StockListPriceDescComparator(this) : new StockListPriceAscComparator(this);
			break;
		case Perchase:
			comparator = order == Order.DESC ? new StockListPurchaseCeilingDescComparator(this) : new StockListPurchaseCeilingAscComparator(this);
			break;
		case Online:
			comparator = order == Order.DESC ? new StockListOnlineAmountDescComparator(this) : new StockListOnlineAmountAscComparator(this);
			break;
		case Volume:
			comparator = order == Order.DESC ? new StockListAmountDescComparator(this) : new StockListAmountAscComparator(this);
			break;
		default:
			break;
		}
		if (comparator != null) {
			// Collections.sort is stable, so subjects that compare equal keep their received
			// order.
			Collections.sort(sortedSubjects, comparator);
		}
		adapter.setSubjectList(sortedSubjects);
	}

	/** 只有刚排序的那一列显示升序或降序箭头，其余恢复默认图标 */
	private void updateIndicators(OrderType orderType, Order order) {
		for (ImageView indicator : indicators) {
			// Every arrow is reset first, so only the target column ends up marked.
			indicator.setImageDrawable(getResources().getDrawable(R.drawable.icon_the_default_720));
		}
		ImageView target = null;
		switch (orderType) {
		case Name:
			target = nameIndicator;
			break;
		case Date:
			target = dateIndicator;
			break;
		case Price:
			target = priceIndicator;
			break;
		case Perchase:
			target = limitIndicator;
			break;
		case Online:
			target = onlineIndicator;
			break;
		case Volume:
			target = totalIndicator;
			break;
		default:
			break;
		}
		if (target != null) {
			target.setImageDrawable(getResources().getDrawable(
					order == Order.ASC ? R.drawable.icon_sorting_up_720 : R.drawable.icon_sorting_down_720));
		}
	}

	@Override
	public void onClick(View v) {
		// Fast double taps are ignored before the column is worked out.
		if (CommonUtils.isFastDoubleClick(v)) {
			return;
		}
		OrderType orderType = null;
		switch (v.getId()) {
		case R.id.ll_name:
			orderType = OrderType.Name;
			break;
		case R.id.rl_date:
			orderType = OrderType.Date;
			break;
		case R.id.rl_price:
			orderType = OrderType.Price;
			break;
		case R.id.rl_perchase:
			orderType = OrderType.Perchase;
			break;
		case R.id.rl_volume_online:
			orderType = OrderType.Online;
			break;
		case R.id.rl_volume:
			orderType = OrderType.Volume;
			break;
		default:
			break;
		}
		// Views with no matching column leave the direction and the last header untouched.
		if (orderType == null) {
			return;
		}
		// The same header again flips the direction; another header starts ascending.
		if (lastTitleViewId == v.getId()) {
			toggleOrder();
		} else {
			// Example: after a date sort, a tap on price resets to ASC, and a second price tap
			// flips it to DESC.
			dateOrder = Order.ASC;
		}
		// Recorded only after the comparison above, so the next tap is compared with this one.
		lastTitleViewId = v.getId();
		Logger2.debug(TAG, "onClick::orderType = " + orderType + " order = " + dateOrder);
		orderBy(orderType, dateOrder);
	}
}
