/*
 * Shows the saved new-stock calendar in an expandable list. setupViews reads the stored list and
 * lets isCalendarExpired empty it, along with the stored copy, when the first entry's date has
 * arrived. It then builds the adapter over what remains, expands every group and sends group
 * clicks to CalendarGroupClickListener. The expiry check must run before the adapter is built,
 * because it clears the same list object the adapter receives.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.selnotix.cwealth.adapter.listitem.NewStockCalendarAdapter;
import com.selnotix.cwealth.bean.portfolio.NewStockStrategyForCalendar;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.fragment.BaseFragment;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 新股模块的“日历”页：保存的打新策略按申购日分组显示，所有分组默认展开。
 * 逻辑与 NewStockCalendarActivity_bak 相同。
 */
public class NewStockCalendarFragment extends BaseFragment {
	static final String TAG = NewStockCalendarFragment.class.getSimpleName();

	private View rootView;
	private ExpandableListView listView;
	/** 新股日历数据 */
	private List<NewStockStrategyForCalendar> calendarList;

	/**
	 * The first entry's expire_date ("yyyy-MM-dd") decides; once that day has begun the saved
	 * calendar is cleared and the empty list is saved back.
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean isCalendarExpired() {
		// An empty list counts as expired but is neither cleared nor saved again.
		if (calendarList.isEmpty()) {
			return true;
		}
		String expireDate = calendarList.get(0).expire_date;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// An unparseable date only prints the trace and leaves date null, which counts as
			// expired.
			date = format.parse(expireDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The parsed date is midnight at the start of that day, so the list survives until that
		// moment.
		if (date != null && new Date().before(date)) {
			return false;
		}
		calendarList.clear();
		UserSettingsManager.getInstance().updateNewStockCalendarList(calendarList);
		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View inflateView(LayoutInflater inflater) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_new_stock_calendar, null);
			listView = (ExpandableListView) rootView.findViewById(R.id.exlv);
		}
		return rootView;
	}

	@Override
	protected void setupViews() {
		calendarList = UserSettingsManager.getInstance().getNewStockCalendarList();
		isCalendarExpired();
		Logger2.debug(TAG, "setupViews::calendarList = " + calendarList);
		// The adapter receives the possibly cleared list; an expired calendar shows as empty.
		NewStockCalendarAdapter adapter = new NewStockCalendarAdapter(activity, calendarList);
		listView.setAdapter(adapter);
		// 默认展开所有组
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		// 去掉组前面的指示器
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(new CalendarGroupClickListener(this));
	}
}
