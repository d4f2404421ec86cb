/*
 * Shows a locally stored new-stock calendar in an expandable list. onCreate loads the list from
 * UserSettingsManager and checks it against the first entry's expire_date. If the calendar has
 * expired, the list is emptied in place and the empty list is saved back. initData must run before
 * initView, because the adapter is built over that same list object, so an expired calendar shows
 * no groups.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.selnotix.cwealth.adapter.listitem.NewStockCalendarAdapter;
import com.selnotix.cwealth.bean.portfolio.NewStockStrategyForCalendar;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 新股日历
 */
public class NewStockCalendarActivity_bak extends BaseActivity implements View.OnClickListener {
	/** 根视图 */
	private View rootView;
	private ExpandableListView listView;
	/** 新股日历数据 */
	private List<NewStockStrategyForCalendar> calendarList;
	
	/** 判断日历是否过期 */
	@SuppressLint("SimpleDateFormat")
	private boolean isCalendarExpired() {
		// 没有数据时无需判断
		if (calendarList.isEmpty()) {
			// An empty list counts as expired, but nothing is cleared or saved.
			return true;
		}
		//获取过期时间，取数据中的第一条的过期时间即可
		String expireDate = calendarList.get(0).expire_date;

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// If parsing fails, date stays null and the calendar is treated as expired.
			date = format.parse(expireDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date nowDate = new Date();

		// 过期提示
		if (date != null && nowDate.before(date)) {// 没过期
			// The parsed date is midnight at the start of that day, so the calendar stays valid
			// only until the expire day begins; on that day itself it is cleared.
			return false;
		} else {// 过期，不显示日历视图
			calendarList.clear();// 删除数据
			UserSettingsManager.getInstance().updateNewStockCalendarList(calendarList);
			return true;
		}

	}

	/** 从本地获取数据 */
	private void initData() {
		calendarList = UserSettingsManager.getInstance().getNewStockCalendarList();
		Logger2.debug("NewStockCalendarActivity", calendarList.toString());

		// The return value is unused; the effect comes from the in-place clearing.
		isCalendarExpired();// 判断时间是否过期

		Logger2.debug("NewStockCalendarActivity", calendarList.toString());

	}

	/** 初始化界面  */
	@SuppressLint("InflateParams")
	private void initView() {
		rootView = getLayoutInflater().inflate(R.layout.activity_new_stock_calendar, null);
		contentLayout.addView(rootView);
		listView = (ExpandableListView) rootView.findViewById(R.id.exlv);
		NewStockCalendarAdapter adapter = new NewStockCalendarAdapter(NewStockCalendarActivity_bak.this, calendarList);
		listView.setAdapter(adapter);
		// 默认展开所有组
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// Every group is expanded once, during setup.
			listView.expandGroup(i);
		}
		// 去掉组前面的指示器
		listView.setGroupIndicator(null);
		// Group taps go to a GroupClickListener built with this activity.
		listView.setOnGroupClickListener(new GroupClickListener(this));
	}
	/** 初始化头部信息 */
	private void initTitle() {
		header.setLeftButton(R.drawable.title_bar_back_button_bg); // 设置left_btn左侧的按钮背景图片
		header.getLeftButton().setOnClickListener(this); // 设置左侧按钮的响应事件
		header.setTitle("新股日历"); // 设置title
	}
	@Override
	public void onClick(View v) {
		if (CommonUtils.isFastClick(v)) {
			return;
		}
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();// 初始化数据
		initTitle();// 初始化头部
		initView();// 初始化界面
	}


}
