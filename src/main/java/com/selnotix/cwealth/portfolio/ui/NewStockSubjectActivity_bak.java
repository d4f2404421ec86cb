/*
 * Fetches a list of new stock subjects from a server and shows it in a list whose column headers
 * sort it. onCreate inflates the layout and wires each header cell to onClick. It also gives the
 * header and the list one shared touch listener, then sends a Gson request whose response goes to
 * a SubjectResponseListener holding this activity. onClick compares the tapped header with
 * lastTitleViewId to either flip the direction or restart at ascending. sortSubjects then copies
 * the subjects, updates the arrows, sorts with the column's comparator and hands the result to the
 * adapter. Leaving goes through exitPage, which first reopens MainActivity when the screen was
 * opened from a notification.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.selnotix.cwealth.adapter.listitem.NewStockScrollAdapter;
import com.selnotix.cwealth.bean.portfolio.NewStockSubject;
import com.selnotix.cwealth.bean.portfolio.NewStockSubjectRaw;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFHoriScrollView;
import com.selnotix.cwealth.widget.NewStockListView;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewStockSubjectActivity_bak extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Tag passed to every Logger2.debug call in this class.
	 */
	static final String TAG = NewStockSubjectActivity_bak.class.getSimpleName();

	// 通知栏新股提醒
	private boolean fromNotification;

	/**
	 * Receives sortedSubjects after every sort; sortSubjects does nothing while this is null.
	 */
	NewStockScrollAdapter adapter;
	NewStockListView listView;
	/**
	 * Subjects in the order received; sortSubjects only reads this list and never reorders it.
	 */
	List<NewStockSubject> subjects;
	/**
	 * One list instance reused by every sort: it is cleared, refilled from subjects and passed to
	 * the adapter again each time.
	 */
	private List<NewStockSubject> sortedSubjects = new ArrayList<NewStockSubject>();

	RelativeLayout headLayout;
	CFHoriScrollView scrollView;
	private LinearLayout nameLayout;
	private RelativeLayout dateLayout;

	private RelativeLayout priceLayout;
	private RelativeLayout perchaseLayout;
	private RelativeLayout onlineLayout;
	private RelativeLayout volumeLayout;

	private ImageView nameIndicator;
	private ImageView dateIndicator;
	private ImageView priceIndicator;
	private ImageView limitIndicator;
	private ImageView onlineIndicator;
	private ImageView totalIndicator;

	private View contentView;
	private HeaderScrollTouchListener touchListener;

	/**
	 * Current sort direction; it starts at ASC and is flipped only when the same header cell is
	 * tapped twice in a row.
	 */
	Order order = Order.ASC;

	/**
	 * Id of the last clicked view, excluding left_btn and right_btn. onCreate sets it to rl_date,
	 * so the first tap on the date header finds a match, flips ASC to DESC and sorts by date
	 * descending.
	 */
	private int lastTitleViewId;

	/**
	 * The six header arrows, filled in onCreate. updateIndicators resets all of them before
	 * marking one, so their order in this list has no effect.
	 */
	private List<ImageView> indicators = new ArrayList<ImageView>();

	/**
	 * One constant per sortable header cell; sortSubjects and updateIndicators switch on it to
	 * pick the comparator and the arrow.
	 */
	static enum OrderType {
		Name(1), Date(2), Price(3), Perchase(4), Online(5), Volume(6);

		private int code = 0;

		OrderType(int code) {
			this.code = code;
		}
	}

	static enum Order {
		DESC, ASC
	}

	/**
	 * Sets the field to the opposite of the argument, not of the field itself. Every caller passes
	 * this.order, so each call flips the current direction.
	 */
	private void toggleOrder(Order order) {
		if (order == Order.ASC) {
			this.order = Order.DESC;
		} else {
			this.order = Order.ASC;
		}
	}

	/**
	 * Sorts a copy of subjects, so the list as received keeps its order and every new sort starts
	 * from it. A header tap that arrives before the subjects list is filled in is ignored.
	 */
	final void sortSubjects(OrderType orderType, Order order) {
		if (this.subjects == null || adapter == null) {
			return;
		}
		sortedSubjects.clear();
		sortedSubjects.addAll(this.subjects);

		// The arrow is set from the same order value that chooses the comparator below, so the
		// icon and the sort direction agree.
		updateIndicators(orderType, order);

		// Each case sorts sortedSubjects in place with a descending or ascending comparator built
		// with this activity, then gives the same list to the adapter. An unhandled type leaves
		// the copy unsorted and the adapter untouched.
		switch (orderType) {
		case Name:
			if (order == Order.DESC) {
				Collections.sort(sortedSubjects, new CodeDescComparator(this));
			} else {
				Collections.sort(sortedSubjects, new CodeAscComparator(this));
			}
			adapter.setSubjectList(sortedSubjects);
			break;
		case Date:
			if (order == Order.DESC) {
				Collections.sort(sortedSubjects,
						new IssueDateDescComparator(this));
			} else {
				Collections.sort(sortedSubjects,
						new IssueDateAscComparator(this));
			}
			adapter.setSubjectList(sortedSubjects);
			break;
		case Price:
			Logger2.debug(TAG, "doSort::Price case::order = " + order);
			if (order == Order.DESC) {
				Collections.sort(sortedSubjects, new PriceDescComparator(this));
			} else {
				Collections.sort(sortedSubjects, new PriceAscComparator(this));
			}
			adapter.setSubjectList(sortedSubjects);
			break;
		// The ascending purchase sort uses PurchaseCeilingComparator and the descending one
		// PurchaseCeilingDescComparator.
		case Perchase:

			if (order == Order.DESC) {
				Collections.sort(sortedSubjects,
						new PurchaseCeilingDescComparator(this));
			} else {
				Collections.sort(sortedSubjects,
						new PurchaseCeilingComparator(this));
			}
			adapter.setSubjectList(sortedSubjects);
			break;
		case Online:

			if (order == Order.DESC) {
				Collections.sort(sortedSubjects,
						new AmountOnlineDescComparator(this));
			} else {
				Collections.sort(sortedSubjects,
						new AmountOnlineAscComparator(this));
			}
			adapter.setSubjectList(sortedSubjects);
			break;

		case Volume:

			if (order == Order.DESC) {
				Collections.sort(sortedSubjects, new AmountDescComparator(this));
			} else {
				Collections.sort(sortedSubjects, new AmountAscComparator(this));
			}
			adapter.setSubjectList(sortedSubjects);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets all six arrows to the neutral drawable, then shows the up icon for ASC or the down icon
	 * for DESC on the arrow of the chosen column. Perchase maps to limitIndicator and Volume to
	 * totalIndicator.
	 */
	private void updateIndicators(OrderType orderType, Order order) {
		for (ImageView indicator : indicators) {
			indicator.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_the_default_720));
		}

		switch (orderType) {
		case Name:

			if (order == Order.ASC) {
				nameIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_sorting_up_720));
			} else {
				nameIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_sorting_down_720));
			}
			break;
		case Date:

			if (order == Order.ASC) {
				dateIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_sorting_up_720));
			} else {
				dateIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_sorting_down_720));
			}
			break;
		case Price:

			if (order == Order.ASC) {
				priceIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_sorting_up_720));
			} else {
				priceIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_sorting_down_720));
			}
			break;
		case Perchase:

			if (order == Order.ASC) {
				limitIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_sorting_up_720));
			} else {
				limitIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_sorting_down_720));
			}
			break;
		case Online:

			if (order == Order.ASC) {
				onlineIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_sorting_up_720));
			} else {
				onlineIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_sorting_down_720));
			}
			break;
		case Volume:

			if (order == Order.ASC) {
				totalIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_sorting_up_720));
			} else {
				totalIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_sorting_down_720));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the header bar from BaseActivity: a back button on the left and a calculator button as
	 * the second right button. Clicks on both arrive in onClick.
	 */
	private void setupTitleBar() {
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
		header.setTitle(R.string.new_stock_subject);

		header.setRightButton2(R.drawable.new_stock_calc_button_bg);
		header.getRightButton2().setOnClickListener(this);
	}

	/**
	 * Builds the request URL with the query parameter op=1. Gson parses the reply into
	 * NewStockSubjectRaw, which goes to the response listener or, on failure, to the error
	 * listener. sendRequest comes from BaseActivity.
	 */
	private void requestSubjects() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("op", "1");
		String url = CommonUtils.buildUrl(
				"http://d.stockapp.example//new_stock.json.php", params);
		Logger2.debug(TAG, "requestNewStockData::url = " + url);
		GsonRequest<NewStockSubjectRaw> request = new GsonRequest<NewStockSubjectRaw>(
				url, NewStockSubjectRaw.class, createResponseListener(),
				createErrorListener());
		sendRequest(request);
	}

	private Response.Listener<NewStockSubjectRaw> createResponseListener() {
		return new SubjectResponseListener(this);
	}

	/**
	 * When opened from a notification, it starts MainActivity with CLEAR_TOP and NO_ANIMATION and
	 * the same from extra before finishing. Otherwise it only finishes.
	 */
	private void exitPage() {
		if (fromNotification) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("from", "from_notification");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// ignore clicks that follow each other too quickly
		if (CommonUtils.isFastDoubleClick(v)) {
			return;
		}
		// Each header case works the same way. Tapping the last tapped cell again flips the
		// direction, while a different cell starts at ascending. For example: price then price
		// gives DESC, and a following tap on name gives ASC by name.
		switch (v.getId()) {
		case R.id.left_btn:
			exitPage();
			break;
		case R.id.right_btn2:
			Intent i = new Intent(
					this,
					NewStockCalculatorActivity_bak.class);
			startActivity(i);
			break;
		case R.id.ll_name:

			Logger2.debug(TAG, "onClick::R.id.ll_name");
			if (lastTitleViewId == R.id.ll_name) {
				toggleOrder(order);
			} else {
				order = Order.ASC;
			}
			sortSubjects(OrderType.Name, order);
			break;
		case R.id.rl_date:
			Logger2.debug(TAG, "onClick::R.id.ll_date mLastTitleViewId = "
					+ lastTitleViewId);
			if (lastTitleViewId == R.id.rl_date) {
				toggleOrder(order);
				
			} else {
				order = Order.ASC;
			}
			sortSubjects(OrderType.Date, order);
			break;
		case R.id.rl_price:

			if (lastTitleViewId == R.id.rl_price) {
				toggleOrder(order);
				Logger2.debug(TAG, "------re-click rl_price::mOrder = " + order);
			} else {
				order = Order.ASC;
				Logger2.debug(TAG, "------new-click rl_price::mOrder = " + order);
			}
			sortSubjects(OrderType.Price, order);

			break;
		case R.id.rl_perchase:

			if (lastTitleViewId == R.id.rl_perchase) {
				toggleOrder(order);
			} else {
				order = Order.ASC;
			}
			sortSubjects(OrderType.Perchase, order);

			break;
		case R.id.rl_volume_online:
			if (lastTitleViewId == R.id.rl_volume_online) {
				toggleOrder(order);
			} else {
				order = Order.ASC;
			}
			sortSubjects(OrderType.Online, order);

			break;
		case R.id.rl_volume:

			if (lastTitleViewId == R.id.rl_volume) {
				toggleOrder(order);
			} else {
				order = Order.ASC;
			}
			sortSubjects(OrderType.Volume, order);

			break;
		default:
			break;
		}

		// Recorded after the switch, so the comparison above always sees the previously tapped
		// view.
		if (v.getId() != R.id.right_btn && v.getId() != R.id.left_btn) {
			lastTitleViewId = v.getId();
		}
	}

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// The flag is set only when the from extra equals from_notification, and exitPage reads it
		// when leaving.
		if ("from_notification".equals(getIntent().getExtras().getString("from"))) {
			fromNotification = true;
		}

		contentView = getLayoutInflater().inflate(
				R.layout.activity_new_stock_subject, null);
		contentLayout.addView(contentView);

		// One HeaderScrollTouchListener instance is shared by the header and the list, so touches on
		// either reach the same object.
		touchListener = new HeaderScrollTouchListener(this);

		headLayout = (RelativeLayout) contentView.findViewById(R.id.head);
		// Making the header focusable and clickable lets it receive the touch events sent to the
		// shared listener.
		headLayout.setFocusable(true);
		headLayout.setClickable(true);
		headLayout.setOnTouchListener(touchListener);

		// The horizontal scroll view inside the header; it is kept in a field so other code can
		// reach it through this activity.
		scrollView = (CFHoriScrollView) headLayout.findViewById(R.id.hs_view);

		nameLayout = (LinearLayout) headLayout.findViewById(R.id.ll_name);
		nameLayout.setOnClickListener(this);

		dateLayout = (RelativeLayout) headLayout.findViewById(R.id.rl_date);
		dateLayout.setOnClickListener(this);

		priceLayout = (RelativeLayout) headLayout.findViewById(R.id.rl_price);
		priceLayout.setOnClickListener(this);

		perchaseLayout = (RelativeLayout) headLayout
				.findViewById(R.id.rl_perchase);
		perchaseLayout.setOnClickListener(this);

		onlineLayout = (RelativeLayout) headLayout
				.findViewById(R.id.rl_volume_online);
		onlineLayout.setOnClickListener(this);

		volumeLayout = (RelativeLayout) headLayout
				.findViewById(R.id.rl_volume);
		volumeLayout.setOnClickListener(this);

		nameIndicator = (ImageView) headLayout
				.findViewById(R.id.iv_name_indicator);
		dateIndicator = (ImageView) headLayout
				.findViewById(R.id.iv_date_indicator);
		priceIndicator = (ImageView) headLayout
				.findViewById(R.id.iv_price_indicator);
		limitIndicator = (ImageView) headLayout
				.findViewById(R.id.iv_limit_indicator);
		
		onlineIndicator = (ImageView) headLayout
				.findViewById(R.id.iv_online_indicator);
		totalIndicator = (ImageView) headLayout
				.findViewById(R.id.iv_total_indicator);

		indicators.add(nameIndicator);
		indicators.add(dateIndicator);
		indicators.add(priceIndicator);
		indicators.add(limitIndicator);
		indicators.add(onlineIndicator);
		indicators.add(totalIndicator);

		listView = (NewStockListView) contentView
				.findViewById(R.id.lv_stock_list);

		listView.setOnTouchListener(touchListener);
		listView.setOnScrollListener(new SubjectScrollListener(this));

		// Makes the date column count as already selected before any tap; see lastTitleViewId for
		// the result on the first date tap.
		lastTitleViewId = R.id.rl_date;

		setupTitleBar();
		// The request is sent only after the list and indicators exist, so its response has views
		// to fill.
		requestSubjects();
	}

	/**
	 * The back key calls exitPage, which finishes the activity, and the event is then still passed
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPage();
		}
		return super.onKeyDown(keyCode, event);
	}
}
