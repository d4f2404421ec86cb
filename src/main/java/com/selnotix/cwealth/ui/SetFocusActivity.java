/*
 * Lets the user follow a product and set up to three reminders (sale start, sale end, investment
 * end), each with an on/off switch, a date and a time. onCreate reads the product's fields from
 * the launching intent and binds the views. It then either restores a stored item from
 * UserSettingsManager or fills defaults through CommonUtils. Switch changes and the picker dialogs
 * update per-reminder on flags and "yyyy-MM-dd HH:mm:ss" time strings held in fields, and
 * buildItem copies those fields into a BankStareItem. Leaving through the header back button or
 * the back key saves that item, sets alarms for reminders that are on, cancels those that are off,
 * then closes the screen.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selnotix.cwealth.bean.BankStareItem;
import com.selnotix.cwealth.bean.BankStareItemExtra;
import com.selnotix.cwealth.data.BankStareCache;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.service.AlarmReceiver;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 设置关注和通知的界面
 */
@SuppressLint("InflateParams")
public class SetFocusActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	// 删除产品的图标按钮
	private ImageView deleteButton;

	// 产品名字
	private TextView nameText;

	// 三个开关按钮
	private Switch saleBeginSwitch;
	/**
	 * Each switch is matched to its row by view id in onCheckedChanged, so the three ids in the
	 * layout must stay distinct.
	 */
	private Switch saleEndSwitch;
	private Switch investEndSwitch;
	// 显示销售开始日期文字和销售结束日期的日期文字和起息日期文字
	TextView saleBeginDateText; // 销售开始的日期
	TextView saleEndDateText;
	TextView investEndDateText;
	// 显示提示销售开始时间和销售结束时间的文字和起息日期文字
	TextView saleBeginTimeText; // 销售开始的时间
	TextView saleEndTimeText;
	TextView investEndTimeText;

	// 提示文字标签"销售开始日期","销售结束日期","起息日期","提醒时间"
	private TextView saleBeginLabel;
	private TextView saleEndLabel;
	private TextView investEndLabel;
	private TextView saleBeginTimeLabel;
	private TextView saleEndTimeLabel;
	private TextView investEndTimeLabel;

	// 编辑时间和编辑日期
	private RelativeLayout saleBeginTimeLayout;
	private RelativeLayout saleEndTimeLayout;
	private RelativeLayout investEndTimeLayout;

	private RelativeLayout saleBeginDateLayout;
	private RelativeLayout saleEndDateLayout;
	private RelativeLayout investEndDateLayout;

	// 用户点开始行销需要提醒?
	private int saleBeginNotifyOn = 1;
	// 用户点结束行销需要提醒?
	private int saleEndNotifyOn = 1;
	// 用户点投资到期需要提醒?
	private int investEndNotifyOn = 1;

	/**
	 * Full reminder moments in "yyyy-MM-dd HH:mm:ss" form. parseCalendar reads them to preset the
	 * pickers and to compute alarm trigger times, and buildItem stores them unchanged.
	 */
	String saleBeginNotifyTime;
	String saleEndNotifyTime;
	String investEndNotifyTime;

	private String itemName;
	/**
	 * Product dates from the intent, or restored from the stored item. The default and reset
	 * helpers derive reminder dates from them, and investEndDate also sets the date picker's upper
	 * bound.
	 */
	private String saleBeginDate;
	private String saleEndDate;
	private String itemId;
	private String investEndDate;
	/**
	 * Id of the stored follow item. A value of 0 means there is none, and buildItem then uses
	 * itemId parsed as an integer instead.
	 */
	private int staredItemId;
	/**
	 * True while the item exists in the user's settings. It decides between add and update in
	 * saveOrUpdateData, and whether deleteData does anything.
	 */
	boolean isStared;

	// 是不是从Notification里启动了
	private boolean fromNotification = false;

	/**
	 * Set in onCreate to the first stored item whose id matches. It stays null when nothing
	 * matches.
	 */
	private List<BankStareItem> staredItems;
	private BankStareItem staredItem;

	// view from BaseActivity
	private View contentView;

	/**
	 * Notification texts taken from the intent or the stored item and passed through unchanged
	 * into the extra data built by buildItem.
	 */
	private String saleBeginNotifyText;
	private String saleEndNotifyText;
	private String investEndNotifyText;

	/**
	 * 将时间hour 和 minute 拼成一个String
	 * 
	 * @param hours
	 * @param minutes
	 * @return
	 */
	private String formatTime(int hours, int minutes) {
		// Only the minutes are padded: (8, 5) gives "8:05" and (15, 30) gives "15:30". Hours stay
		// unpadded, which matches the "8:30" labels set elsewhere.
		if (minutes < 10) {
			return hours + ":0" + minutes;
		} else {
			return hours + ":" + minutes;
		}
	}

	/**
	 * 将String 时间转成 Calendar
	 * 
	 * @param time
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private Calendar parseCalendar(String time) {
		// The pattern must match how notify times are built, for example a date followed by "
		// 08:30:00". If the string does not parse, date keeps the current moment, so the caller
		// gets now instead of an exception.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		try {
			date = dateFormat.parse(time);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		Calendar checkDate = Calendar.getInstance();
		checkDate.setTime(date);
		return checkDate;
	}

	/**
	 * 弹出设置时间的对话框，通过ViewId判断是哪一个控件被点击
	 * 
	 * @param viewId
	 */
	private void showTimePickerDialog(final int viewId) {
		// The dialog is preset to the hour and minute of the row's current notify time. The
		// confirm listener receives viewId so it knows which of the three rows to write back.
		final Dialog mDialog = new Dialog(SetFocusActivity.this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getLayoutInflater().inflate(R.layout.dialog_time_picker, null);
		mDialog.setContentView(view);

		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.tp_pick_time);
		timePicker.setIs24HourView(true);
		if (viewId == R.id.rl_set_time) {
			Calendar checkDate = parseCalendar(saleBeginNotifyTime);
			timePicker.setCurrentHour(checkDate.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(checkDate.get(Calendar.MINUTE));
		} else if (viewId == R.id.rl_set_time_2) {
			Calendar checkDate = parseCalendar(saleEndNotifyTime);
			timePicker.setCurrentHour(checkDate.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(checkDate.get(Calendar.MINUTE));
		} else if (viewId == R.id.rl_set_time_3) {
			Calendar checkDate = parseCalendar(investEndNotifyTime);
			timePicker.setCurrentHour(checkDate.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(checkDate.get(Calendar.MINUTE));
		}

		// 取消作用的监听器
		Button cancel = (Button) view.findViewById(R.id.bt_dialog_time_cancel);
		cancel.setOnClickListener(new DialogCancelListener(mDialog));
		// 确认作用的监听器
		Button confirm = (Button) view.findViewById(R.id.bt_dialog_time_yes);
		confirm.setOnClickListener(new ConfirmTimeDialogListener(this, viewId, timePicker, mDialog));

		// Widens the dialog to 90% of the display width through the window's layout params. The
		// same sizing is repeated in the date and delete dialogs.
		Window dialogWindow = mDialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的90%
		dialogWindow.setAttributes(p);

		mDialog.show();
	}

	/**
	 * For a new item, each row takes its date and switch state from
	 * CommonUtils.getDefaultNotifyDate plus a fixed time: 08:30 for sale begin and end, 15:30 for
	 * investment end. Each switch is set before its notify time is assigned. Any reset that
	 * onCheckedChanged performs is therefore overwritten by the assignment that follows.
	 */
	private void initFreshData() {
		saleBeginDateText.setText(CommonUtils.getDefaultNotifyDate(saleBeginDate).get("default_date_display"));
		// The label shows "8:30" while the stored time carries "08:30:00". Only the string in the
		// field goes into the saved item.
		saleBeginTimeText.setText("8:30");
		Logger2.log("SetFocusActivity", "mSwitchSaleBegin isEnabled = "
				+ CommonUtils.getDefaultNotifyDate(saleBeginDate).get("enable").equals("1"));
		saleBeginSwitch.setChecked(CommonUtils.getDefaultNotifyDate(saleBeginDate).get("enable").equals("1"));
		// getDefaultNotifyDate is called again with the same date for each key read. The "enable"
		// value "1" decides whether the switch starts checked.
		saleBeginNotifyTime = CommonUtils.getDefaultNotifyDate(saleBeginDate).get("default_date") + " 08:30:00";

		saleEndDateText.setText(CommonUtils.getDefaultNotifyDate(saleEndDate).get("default_date_display"));
		saleEndTimeText.setText("8:30");
		saleEndSwitch.setChecked(CommonUtils.getDefaultNotifyDate(saleEndDate).get("enable").equals("1"));
		saleEndNotifyTime = CommonUtils.getDefaultNotifyDate(saleEndDate).get("default_date") + " 08:30:00";

		Logger2.log("SetFocusActivity", "initFreshData::mSaleBeginNotifyTime = " + saleBeginNotifyTime);

		investEndDateText.setText(CommonUtils.getDefaultNotifyDate(investEndDate).get("default_date_display"));
		investEndTimeText.setText("15:30");
		investEndSwitch.setChecked(CommonUtils.getDefaultNotifyDate(investEndDate).get("enable").equals("1"));
		// The investment end default uses 15:30:00, unlike the 08:30:00 used by both sale rows.
		investEndNotifyTime = CommonUtils.getDefaultNotifyDate(investEndDate).get("default_date") + " 15:30:00";
	}

	/**
	 * 弹出设置日期的对话框，加载日期选择控件,通过ViewId判断是哪一个控件被点击
	 * 
	 * @param viewId
	 */
	@SuppressLint("SimpleDateFormat")
	private void showDatePickerDialog(final int viewId) {
		final Dialog mDialog = new Dialog(SetFocusActivity.this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = getLayoutInflater().inflate(R.layout.dialog_date_picker, null);

		mDialog.setContentView(view);

		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_pick_date);
		// The picker starts at the date part of the row's current notify time. Calendar.MONTH is
		// 0-based, and so is DatePicker.init, so no conversion is needed.
		if (viewId == R.id.rl_set_date) {
			Calendar checkDate = parseCalendar(saleBeginNotifyTime);
			datePicker.init(checkDate.get(Calendar.YEAR), checkDate.get(Calendar.MONTH),
					checkDate.get(Calendar.DAY_OF_MONTH), null);
		} else if (viewId == R.id.rl_set_date_2) {
			Calendar checkDate = parseCalendar(saleEndNotifyTime);
			datePicker.init(checkDate.get(Calendar.YEAR), checkDate.get(Calendar.MONTH),
					checkDate.get(Calendar.DAY_OF_MONTH), null);

		} else if (viewId == R.id.rl_set_date_3) {
			Calendar checkDate = parseCalendar(investEndNotifyTime);
			datePicker.init(checkDate.get(Calendar.YEAR), checkDate.get(Calendar.MONTH),
					checkDate.get(Calendar.DAY_OF_MONTH), null);
		}

		// Millisecond unit constants used only to build the offset for the minimum date below.
		final long SECOND = 1000;
		final long MINUTE = 60 * SECOND;
		final long HOUR = 60 * MINUTE;
		final long DAY = 24 * HOUR;
		// The current time is formatted and parsed back. This drops milliseconds, so it is
		// compared at the same one-second precision as the end bound.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDateandTime = formatter.format(new Date());
		// The upper bound is the last second of the investment end date. If that string does not
		// parse, EndTime keeps the moment it was created.
		String endDay = investEndDate + " 23:59:59";
		java.util.Date EndTime = new Date();
		try {
			EndTime = formatter.parse(endDay);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		java.util.Date CurrentTime = new Date();
		try {
			CurrentTime = formatter.parse(currentDateandTime);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		Logger2.log("SetFocusActivity", "showDatePickerDialog::CurrentTime =" + CurrentTime
				+ "currentDay = " + currentDateandTime);
		// No reminder date can be picked after the investment end day.
		datePicker.setMaxDate(EndTime.getTime());
		// Before the end bound, the earliest date is now. Otherwise it is the end minus 5 days
		// 23:59:59. For an end date D this gives a minimum of D−5 at 00:00:00 and a maximum of D
		// at 23:59:59, so an end date already in the past still offers six selectable days.
		datePicker.setMinDate((CurrentTime.getTime() - EndTime.getTime()) < 0 ? CurrentTime.getTime() : EndTime.getTime() - 5
				* DAY - 23 * HOUR - 59 * MINUTE - 59 * SECOND);

		// 取消作用的监听器
		Button cancel = (Button) view.findViewById(R.id.bt_dialog_date_cancel);
		cancel.setOnClickListener(new DialogCancelListener(mDialog));
		// 确认作用的监听器
		Button confirm = (Button) view.findViewById(R.id.bt_dialog_date_yes);
		confirm.setOnClickListener(new ConfirmDateDialogListener(this, viewId, datePicker, mDialog));

		Window dialogWindow = mDialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的90%
		dialogWindow.setAttributes(p);

		mDialog.show();

	}

	/**
	 * 月份从0开始，加1后在不足2位时补0，确保是以01 02等格式显示，而不是 1 2
	 * 
	 * @param month
	 * @return
	 */
	final String formatMonth(int month) {
		// Converts a 0-based picker month to a 1-based two-digit string: 8 becomes 9 and then
		// "09", and 11 becomes "12".
		int _month = month + 1;
		String monthString = null;
		if (_month < 10) {
			monthString = "0" + _month;
		} else {
			monthString = "" + _month;
		}
		return monthString;
	}

	/**
	 * 已经关注过时，从个人设置中的关注列表中找到之前保存的详细信息，填充进入关注设置界面
	 */
	private void fillFromItem() {
		// Requires staredItem to be set; onCreate only calls this when a stored item matched the
		// id.
		nameText.setText(staredItem.item_name);
		// The switches are set before the fields below are restored. Any reset that
		// onCheckedChanged runs here still works on the intent's dates, and the stored flags,
		// times and dates assigned afterwards replace its results.
		saleBeginSwitch.setChecked(staredItem.extra_data.sale_begin_notify_on == 1);
		saleEndSwitch.setChecked(staredItem.extra_data.sale_end_notify_on == 1);
		investEndSwitch.setChecked(staredItem.extra_data.invest_end_notify_on == 1);
		// The flags are copied after setChecked so that the 0 or 1 values written by the listener
		// give way to the stored values.
		saleBeginNotifyOn = staredItem.extra_data.sale_begin_notify_on;
		saleEndNotifyOn = staredItem.extra_data.sale_end_notify_on;
		investEndNotifyOn = staredItem.extra_data.invest_end_notify_on;
		String disPlaySaleBeginDate = "";
		disPlaySaleBeginDate = staredItem.extra_data.sale_begin_notify_time;
		// splitDisplayDateTime turns one full notify time into separate date and time labels for
		// the row's two text views.
		saleBeginDateText.setText(CommonUtils.splitDisplayDateTime(disPlaySaleBeginDate).get("display_date"));
		saleBeginTimeText.setText(CommonUtils.splitDisplayDateTime(disPlaySaleBeginDate).get("display_time"));
		// The stored notify times and product dates replace the intent's values. From here on,
		// every save and alarm uses the stored item's data.
		saleBeginNotifyTime = staredItem.extra_data.sale_begin_notify_time;
		saleEndNotifyTime = staredItem.extra_data.sale_end_notify_time;
		investEndNotifyTime = staredItem.extra_data.invest_end_notify_time;
		saleBeginDate = staredItem.extra_data.sale_begin_date;
		saleEndDate = staredItem.extra_data.sale_end_date;
		investEndDate = staredItem.extra_data.invest_end_date;
		saleBeginNotifyText = staredItem.extra_data.sale_begin_notify_text;
		saleEndNotifyText = staredItem.extra_data.sale_end_notify_text;
		investEndNotifyText = staredItem.extra_data.invest_end_notify_text;

		Logger2.log("SetFocusActivity", "disPlaySaleBeginDate = "
				+ CommonUtils.splitDisplayDateTime(disPlaySaleBeginDate).get("display_date") + " disPlaySaleBeginTime = "
				+ CommonUtils.splitDisplayDateTime(disPlaySaleBeginDate).get("display_time"));

		// The sale end and investment end rows get their labels the same way as sale begin, each
		// from its own stored notify time.
		String disPlaySaleEndDate = "";
		disPlaySaleEndDate = staredItem.extra_data.sale_end_notify_time;
		saleEndDateText.setText(CommonUtils.splitDisplayDateTime(disPlaySaleEndDate).get("display_date"));
		saleEndTimeText.setText(CommonUtils.splitDisplayDateTime(disPlaySaleEndDate).get("display_time"));

		String disPlayInvestEndDate = "";
		disPlayInvestEndDate = staredItem.extra_data.invest_end_notify_time;
		investEndDateText.setText(CommonUtils.splitDisplayDateTime(disPlayInvestEndDate).get("display_date"));
		investEndTimeText.setText(CommonUtils.splitDisplayDateTime(disPlayInvestEndDate).get("display_time"));
	}

	/**
	 * Pads values below 10 with a leading zero, e.g. 9 becomes 09
	 * 
	 * @param param
	 * @return
	 */
	final String formatTwoDigits(int param) {
		// Pads only values below 10: 9 gives "09" and 10 gives "10".
		String result = null;
		if (param < 10) {
			result = "0" + param;
		} else {
			result = "" + param;
		}

		return result;

	}

	/**
	 * 删除关注
	 */
	private void showDeleteDialog() {
		final Dialog mDialog = new Dialog(SetFocusActivity.this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getLayoutInflater().inflate(R.layout.dialog_unfollow, null);
		mDialog.setContentView(view);
		TextView title = (TextView) view.findViewById(R.id.tv_dialog_title);
		// The title asks differently when any of the three reminders is still on than when all are
		// off.
		if (saleBeginNotifyOn == 1 || saleEndNotifyOn == 1 || investEndNotifyOn == 1) {
			title.setText(getResources().getString(R.string.dialog_title_notify_on));
		} else {
			title.setText(getResources().getString(R.string.dialog_title_notify_off));
		}

		// 取消作用的监听器
		Button cancel = (Button) view.findViewById(R.id.bt_dialog_cancel);
		cancel.setOnClickListener(new DialogCancelListener(mDialog));
		// 确认作用的监听器
		Button confirm = (Button) view.findViewById(R.id.bt_dialog_yes);
		confirm.setOnClickListener(new ConfirmUnfollowListener(this, mDialog));

		Window dialogWindow = mDialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的90%
		dialogWindow.setAttributes(p);

		mDialog.show();
	}

	/**
	 * 开始销售推送时间的重置
	 */
	private void resetSaleBeginNotifyTime() {
		// Runs right after a switch is turned on. When getResetNotifyDate reports enable "1", the
		// reminder moves to its date at a fixed 08:30. Otherwise the full date-time and time label
		// supplied by CommonUtils are used as given.
		saleBeginDateText.setText(CommonUtils.getResetNotifyDate(saleBeginDate).get("default_date_display"));

		Logger2.log("SetFocusActivity", "resetNotifyTime::mSwitchSaleBegin isEnabled = "
				+ CommonUtils.getResetNotifyDate(saleBeginDate).get("enable").equals("1"));

		// getResetNotifyDate is called once per key read, each time with the same saleBeginDate.
		if (CommonUtils.getResetNotifyDate(saleBeginDate).get("enable").equals("1")) {
			saleBeginNotifyTime = CommonUtils.getResetNotifyDate(saleBeginDate).get("default_date") + " 08:30:00";
			saleBeginTimeText.setText("8:30");
		} else {
			saleBeginNotifyTime = CommonUtils.getResetNotifyDate(saleBeginDate).get("default_date_full");
			saleBeginTimeText.setText(CommonUtils.getResetNotifyDate(saleBeginDate).get("default_time"));
		}
		Logger2.log("SetFocusActivity", "resetNotifyTime::mSaleBeginNotifyTime = " + saleBeginNotifyTime);
	}

	/**
	 * 停止销售推送时间的重置
	 */
	private void resetSaleEndNotifyTime() {
		saleEndDateText.setText(CommonUtils.getResetNotifyDate(saleEndDate).get("default_date_display"));
		// Same rule as the sale begin reset: enable "1" gives the returned date at 08:30,
		// otherwise the supplied full date-time.
		if (CommonUtils.getResetNotifyDate(saleEndDate).get("enable").equals("1")) {
			saleEndNotifyTime = CommonUtils.getResetNotifyDate(saleEndDate).get("default_date") + " 08:30:00";
			saleEndTimeText.setText("8:30");
		} else {
			saleEndNotifyTime = CommonUtils.getResetNotifyDate(saleEndDate).get("default_date_full");
			saleEndTimeText.setText(CommonUtils.getResetNotifyDate(saleEndDate).get("default_time"));
		}
		Logger2.log("SetFocusActivity", "resetNotifyTime::mSaleEndNotifyTime = " + saleEndNotifyTime);
	}

	/**
	 * 预期到日推送时间重置
	 */
	private void resetInvestEndNotifyTime() {
		investEndDateText.setText(CommonUtils.getResetNotifyDate(investEndDate).get("default_date_display"));
		// Same rule again, but the fixed time is 15:30 for the investment end reminder.
		if (CommonUtils.getResetNotifyDate(investEndDate).get("enable").equals("1")) {
			investEndNotifyTime = CommonUtils.getResetNotifyDate(investEndDate).get("default_date") + " 15:30:00";
			investEndTimeText.setText("15:30");
		} else {
			investEndNotifyTime = CommonUtils.getResetNotifyDate(investEndDate).get("default_date_full");
			investEndTimeText.setText(CommonUtils.getResetNotifyDate(investEndDate).get("default_time"));
		}
		Logger2.log("SetFocusActivity", "resetNotifyTime::mInvestEndNotifyTime = " + investEndNotifyTime);
	}

	/**
	 * 设置开始销售日期的文字为灰色，不可编辑
	 * 
	 */
	private void disableSaleBeginDateTime() {
		// Disabling both layouts stops their clicks from opening the pickers, and the grey colours
		// mark the row as off. The enable variant restores both.
		Logger2.log("SetFocusActivity", "disableSaleBeginDateTime");
		saleBeginTimeLayout.setEnabled(false);
		saleBeginDateLayout.setEnabled(false);

		saleBeginLabel.setTextColor(getResources().getColor(R.color.text_disabled));
		saleBeginTimeLabel.setTextColor(getResources().getColor(R.color.text_disabled));
		saleBeginDateText.setTextColor(getResources().getColor(R.color.time_disabled));
		saleBeginTimeText.setTextColor(getResources().getColor(R.color.time_disabled));

	}

	/**
	 * 设置开始销售日期的文字为黑色，可编辑
	 * 
	 */
	private void enableSaleBeginDateTime() {
		Logger2.log("SetFocusActivity", "enableSaleBeginDateTime");
		saleBeginTimeLayout.setEnabled(true);
		saleBeginDateLayout.setEnabled(true);

		saleBeginLabel.setTextColor(getResources().getColor(R.color.text_enabled));
		saleBeginTimeLabel.setTextColor(getResources().getColor(R.color.text_enabled));
		saleBeginDateText.setTextColor(getResources().getColor(R.color.time_enabled));
		saleBeginTimeText.setTextColor(getResources().getColor(R.color.time_enabled));
	}

	/**
	 * 
	 * 设置停止销售日期的文字为灰色，不可编辑
	 */
	private void disableSaleEndDateTime() {
		// Mirrors disableSaleBeginDateTime for the sale end row.
		saleEndTimeLayout.setEnabled(false);
		saleEndDateLayout.setEnabled(false);

		saleEndLabel.setTextColor(getResources().getColor(R.color.text_disabled));
		saleEndTimeLabel.setTextColor(getResources().getColor(R.color.text_disabled));
		saleEndDateText.setTextColor(getResources().getColor(R.color.time_disabled));
		saleEndTimeText.setTextColor(getResources().getColor(R.color.time_disabled));
	}

	/**
	 * 
	 * 设置停止销售日期的文字为黑色，可编辑
	 */
	private void enableSaleEndDateTime() {
		// Mirrors enableSaleBeginDateTime for the sale end row.
		saleEndTimeLayout.setEnabled(true);
		saleEndDateLayout.setEnabled(true);

		saleEndLabel.setTextColor(getResources().getColor(R.color.text_enabled));
		saleEndTimeLabel.setTextColor(getResources().getColor(R.color.text_enabled));
		saleEndDateText.setTextColor(getResources().getColor(R.color.time_enabled));
		saleEndTimeText.setTextColor(getResources().getColor(R.color.time_enabled));
	}

	/**
	 * 
	 * 设置预期到日日期的文字为灰色，不可编辑
	 */
	private void disableInvestEndDateTime() {
		// Mirrors disableSaleBeginDateTime for the investment end row.
		investEndTimeLayout.setEnabled(false);
		investEndDateLayout.setEnabled(false);

		investEndLabel.setTextColor(getResources().getColor(R.color.text_disabled));
		investEndTimeLabel.setTextColor(getResources().getColor(R.color.text_disabled));
		investEndDateText.setTextColor(getResources().getColor(R.color.time_disabled));
		investEndTimeText.setTextColor(getResources().getColor(R.color.time_disabled));
	}

	/**
	 * 设置预期到日日期的文字为黑色，可编辑
	 * 
	 */
	private void enableInvestEndDateTime() {
		// Mirrors enableSaleBeginDateTime for the investment end row.
		investEndTimeLayout.setEnabled(true);
		investEndDateLayout.setEnabled(true);

		investEndLabel.setTextColor(getResources().getColor(R.color.text_enabled));
		investEndTimeLabel.setTextColor(getResources().getColor(R.color.text_enabled));
		investEndDateText.setTextColor(getResources().getColor(R.color.time_enabled));
		investEndTimeText.setTextColor(getResources().getColor(R.color.time_enabled));
	}

	/**
	 * Function to back to the saleFocusList
	 */
	final void backToList() {
		// 从通知进来的才回到关注列表，否则直接finish
		if (fromNotification) {
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing list instance forward and closes the
			// screens above it. The "from" extra tells the list that the user came from a
			// notification.
			Intent toFocusListIIntent = new Intent(this, FocusListOfBankFinancingActivity.class);
			toFocusListIIntent.putExtra("from", "from_notification");
			toFocusListIIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(toFocusListIIntent);
		}
		// finish runs on both paths, so a screen opened normally simply returns to whatever
		// started it.
		finish();

	}

	final void deleteData() {
		// delete from the sevice
		if (isStared) {
			// Alarms are cancelled through BankStareCache with the stored item before the settings
			// entry is deleted. An item that was never saved leaves both untouched.
			BankStareCache.getInstance().cancelAlarms(Collections.singletonList(staredItem));
			UserSettingsManager.getInstance().updateBankStareItem(staredItemId, buildItem(), "delete", null);
		}
	}

	/**
	 * Change flags that saveOrUpdateData reads to decide whether an existing item is rewritten.
	 * Within this class only switchChanged is assigned.
	 */
	boolean expireDateChanged;
	boolean notifyTimeChanged;
	private boolean switchChanged;

	private void saveOrUpdateData() {
		Logger2.log("SetFocusActivity", "saveOrUpdateData");
		if (isStared) {
			// An existing item is written back only when one of the change flags is set. A new
			// item is always added.
			if (notifyTimeChanged || expireDateChanged || switchChanged) {
				// 构造item
				UserSettingsManager.getInstance().updateBankStareItem(buildItem().id, buildItem(), "update", null);

				Logger2.log("SetFocusActivity", "saveOrUpdateData::update---");
			}
		} else {

			// add to the sevice
			UserSettingsManager.getInstance().updateBankStareItem(buildItem().id, buildItem(), "add", null);
			Logger2.log("SetFocusActivity", "saveOrUpdateData::add---");
		}

		// modify the fact that isStared
		isStared = true;
	}

	private void saveAndScheduleAlarms() {
		// Scheduling runs first for reminders whose flag is 1, then cancelling runs for those
		// whose flag is 0. Both read the same buildItem values.
		scheduleAlarms();
		cancelAlarms();
	}

	/**
	 * 铃铛提醒
	 */
	private void scheduleAlarms() {
		// The item comes from buildItem, so reminders with invalid notify times are already
		// switched off and skipped here.
		BankStareItem item = buildItem();
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (item.extra_data.sale_begin_notify_on == 1) {

			Intent alarmIntent = new Intent(this, AlarmReceiver.class);

			Bundle bundle = new Bundle();
			bundle.putLong("stared_item_id", item.id);
			// notice_type is 1 for sale begin, 2 for sale end and 3 for investment end. The same
			// number ends the data URI.
			bundle.putInt("notice_type", 1);
			alarmIntent.putExtras(bundle);

			alarmIntent.setData(Uri.parse("content://cwealth/notice/" + item.id + "/" + 1));
			PendingIntent saleBeginPendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			long triggerAtMillis = parseCalendar(item.extra_data.sale_begin_notify_time).getTimeInMillis();
			if (triggerAtMillis - System.currentTimeMillis() >= 0) { //如果提醒时间在当前时间以后，才会提醒，否则不会提醒
				// RTC_WAKEUP counts wall-clock time and wakes the device. set replaces any alarm
				// already registered with an equal PendingIntent, so saving twice does not double
				// a reminder.
				alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, saleBeginPendingIntent);
			}
		}
		if (item.extra_data.sale_end_notify_on == 1) {
			Intent alarmIntent = new Intent(this, AlarmReceiver.class);

			Bundle bundle = new Bundle();
			bundle.putLong("stared_item_id", item.id);
			bundle.putInt("notice_type", 2);
			alarmIntent.putExtras(bundle);

			alarmIntent.setData(Uri.parse("content://cwealth/notice/" + item.id + "/" + 2));
			PendingIntent saleEndPendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			// Same future-only rule as sale begin. The trigger time is also logged for this
			// reminder.
			long triggerAtMillis = parseCalendar(item.extra_data.sale_end_notify_time).getTimeInMillis();
			if (triggerAtMillis - System.currentTimeMillis() >= 0) {  //如果提醒时间在当前时间以后，才会提醒，否则不会提醒
				Logger2.log("SetFocusActivity", "triggerAtMillis = " + triggerAtMillis);
				alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, saleEndPendingIntent);
			}
		}
		if (item.extra_data.invest_end_notify_on == 1) {
			Intent alarmIntent1 = new Intent(this, AlarmReceiver.class);
			Bundle bundle = new Bundle();
			bundle.putLong("stared_item_id", item.id);
			bundle.putInt("notice_type", 3);
			alarmIntent1.putExtras(bundle);
			alarmIntent1.setData(Uri.parse("content://cwealth/notice/" + item.id + "/" + 3));
			// Investment end alarms follow the same pattern, with type 3 in both the extras and
			// the URI.
			PendingIntent investEndPendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent1,
					PendingIntent.FLAG_CANCEL_CURRENT);

			long triggerAtMillis = parseCalendar(item.extra_data.invest_end_notify_time).getTimeInMillis();
			if (triggerAtMillis - System.currentTimeMillis() >= 0) { //如果提醒时间在当前时间以后，才会提醒，否则不会提醒
				alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, investEndPendingIntent);
			}
		}

	}

	/**
	 * To cancel an alarm, the Intent has to target the same receiver and carry
	 * the same data as the one the alarm was set with.
	 */

	private void cancelAlarms() {
		// Each cancelling intent rebuilds the same receiver and data URI that scheduleAlarms used
		// for that type. AlarmManager.cancel matches on these, so the extras can be left out.
		BankStareItem item = buildItem();

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (item.extra_data.sale_begin_notify_on == 0) {

			Intent alarmIntent = new Intent(this, AlarmReceiver.class);
			alarmIntent.setData(Uri.parse("content://cwealth/notice/" + item.id + "/" + 1));
			PendingIntent sale_begin_sender = PendingIntent.getBroadcast(this, 0, alarmIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			if (sale_begin_sender != null) {
				Logger2.log("SetFocusActivity", "sender = " + sale_begin_sender + " cancel alarm");
				alarmManager.cancel(sale_begin_sender);
			} else
				Logger2.log("SetFocusActivity", "sale_begin_sender == null");
		}
		if (item.extra_data.sale_end_notify_on == 0) {
			Intent alarmIntent = new Intent(this, AlarmReceiver.class);
			alarmIntent.setData(Uri.parse("content://cwealth/notice/" + item.id + "/" + 2));

			PendingIntent sale_end_sender = PendingIntent.getBroadcast(this, 0, alarmIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			if (sale_end_sender != null)
				alarmManager.cancel(sale_end_sender);
			else
				Logger2.log("SetFocusActivity", "sale_end_sender == null");
		}
		if (item.extra_data.invest_end_notify_on == 0) {

			Intent alarmIntent1 = new Intent(this, AlarmReceiver.class);
			alarmIntent1.setData(Uri.parse("content://cwealth/notice/" + item.id + "/" + 3));
			PendingIntent invest_end_sender = PendingIntent.getBroadcast(this, 0, alarmIntent1,
					PendingIntent.FLAG_CANCEL_CURRENT);
			if (invest_end_sender != null)
				alarmManager.cancel(invest_end_sender);
			else
				Logger2.log("SetFocusActivity", "invest_end_sender == null");
		}
	}

	/**
	 * 相当于就是用户填写数据的一个对象
	 * 
	 * @return
	 */
	private BankStareItem buildItem() {

		// 总的对象
		BankStareItem item = new BankStareItem();
		// An id of 0 means no stored item, so the id comes from itemId. A non-numeric itemId makes
		// Integer.parseInt throw NumberFormatException.
		if (staredItemId != 0) {
			item.id = staredItemId;
		} else {
			item.id = Integer.parseInt(itemId);
		}
		item.item_id = itemId;
		// 设置产品的类型是理财, fixme，结构化数据
		item.item_type = "1";
		item.item_name = itemName;
		// expire_date repeats the investment end date at the top level of the item.
		item.expire_date = investEndDate;

		BankStareItemExtra extra = new BankStareItemExtra();
		extra.invest_end_notify_on = investEndNotifyOn;
		extra.invest_end_date = investEndDate;
		extra.invest_end_notify_time = investEndNotifyTime;
		extra.sale_end_notify_on = saleEndNotifyOn;
		extra.sale_end_date = saleEndDate;
		extra.sale_end_notify_time = saleEndNotifyTime;

		extra.sale_begin_notify_on = saleBeginNotifyOn;
		extra.sale_begin_date = saleBeginDate;

		extra.sale_begin_notify_text = saleBeginNotifyText;
		extra.sale_end_notify_text = saleEndNotifyText;
		extra.invest_end_notify_text = investEndNotifyText;
		extra.sale_begin_notify_time = saleBeginNotifyTime;

		// A notify time that CommonUtils rejects forces that reminder off, but only in this copy.
		// The activity's own flag and switch stay as they were.
		if (CommonUtils.isInvalidNotifyTime(saleBeginNotifyTime)) {
			extra.sale_begin_notify_on = 0;
		}

		if (CommonUtils.isInvalidNotifyTime(saleEndNotifyTime)) {
			extra.sale_end_notify_on = 0;
		}
		if (CommonUtils.isInvalidNotifyTime(investEndNotifyTime)) {
			extra.invest_end_notify_on = 0;
		}

		item.extra_data = extra;

		return item;

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Logger2.log("SetFocusActivity", "onCheckedChanged:: id = " + buttonView.getId() + " isChecked = "
				+ isChecked);

		// Any switch change marks the item as changed, including one caused by setChecked during
		// setup, so an existing item is then rewritten on save.
		switchChanged = true;

		switch (buttonView.getId()) {

		case R.id.st_notification_sale_begin:

			if (isChecked) {
				// Turning a switch on sets the flag, re-enables the row and recomputes the
				// reminder date and time from the product date, discarding any earlier choice.
				// Turning it off only greys the row and keeps the time.
				saleBeginNotifyOn = 1;
				enableSaleBeginDateTime();

				// after enabled, reset the value below
				resetSaleBeginNotifyTime();

			} else {
				saleBeginNotifyOn = 0;
				disableSaleBeginDateTime();
			}
			break;
		case R.id.st_notification_sale_end:

			if (isChecked) {
				saleEndNotifyOn = 1;
				enableSaleEndDateTime();
				// after enabled, reset the value below
				resetSaleEndNotifyTime();
			} else {
				saleEndNotifyOn = 0;
				disableSaleEndDateTime();
			}
			break;
		case R.id.st_notification_invest_end:

			if (isChecked) {
				investEndNotifyOn = 1;
				enableInvestEndDateTime();
				// after enabled, reset the value below
				resetInvestEndNotifyTime();
			} else {
				investEndNotifyOn = 0;
				disableInvestEndDateTime();

			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.left_btn:
			// Saving comes first, then alarms, then navigation. backToList finishes the activity,
			// so it must run last.
			saveOrUpdateData();
			saveAndScheduleAlarms();
			backToList();
			break;

		case R.id.iv_delete:
			showDeleteDialog();
			break;

		// 日期和时间的选择
		case R.id.rl_set_date:
		case R.id.rl_set_date_2:
		case R.id.rl_set_date_3:
			// All three date rows share one handler. The view id tells the dialog which notify
			// time to read and update.
			showDatePickerDialog(view.getId());
			break;
		case R.id.rl_set_time:
		case R.id.rl_set_time_2:
		case R.id.rl_set_time_3:
			showTimePickerDialog(view.getId());
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Missing keys give null for strings, false for is_stared and 0 for stared_item_id.
		// buildItem treats an id of 0 as no stored item.
		Bundle bundle = getIntent().getExtras();
		String itemName = bundle.getString("item_name");
		this.itemName = itemName;
		String saleBeginDate = bundle.getString("sale_begin_date");
		String saleEndDate = bundle.getString("sale_end_date");
		String investEndDate = bundle.getString("invest_end_date");
		Boolean isStared = bundle.getBoolean("is_stared");
		this.itemId = bundle.getString("item_id");
		int staredItemId = bundle.getInt("stared_item_id");
		String expireDate = bundle.getString("expire_date");
		String notifyTime = bundle.getString("notify_time");
		int isNotify = bundle.getInt("is_notify");
		String saleBeginNotifyText = bundle.getString("sale_begin_notify_text");
		String saleEndNotifyText = bundle.getString("sale_end_notify_text");
		String investEndNotifyText = bundle.getString("invest_end_notify_text");
		Logger2.log("SetFocusActivity", "onCreate::name = " + itemName + " saleBeginDate =  isStared = "
				+ isStared + " staredId = " + staredItemId + " expireDate = " + expireDate + " notifyTime = "
				+ notifyTime + " isNotify = " + isNotify);

		// 是否来自通知
		if ("from_notification".equals(bundle.getString("from"))) {
			this.fromNotification = true;
		}

		// 把传过来的东西保存下来
		this.saleBeginDate = saleBeginDate;
		this.saleEndDate = saleEndDate;
		this.investEndDate = investEndDate;
		this.saleBeginNotifyText = saleBeginNotifyText;
		this.saleEndNotifyText = saleEndNotifyText;
		this.investEndNotifyText = investEndNotifyText;
		this.isStared = isStared;
		this.staredItemId = staredItemId;

		// 设置头部的样子
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		// The header back button goes through onClick, so it saves the same way as the back key.
		header.getLeftButton().setOnClickListener(this);
		header.setTitle(getResources().getString(R.string.set_focus));

		// 设置了头部，设置身子
		contentView = getLayoutInflater().inflate(R.layout.activity_set_foucus, null);
		this.contentLayout.addView(contentView);

		// 名称
		nameText = (TextView) contentView.findViewById(R.id.tv_item_name);
		nameText.setText(itemName);

		// add delete button of stock productd
		deleteButton = (ImageView) contentView.findViewById(R.id.iv_delete);
		deleteButton.setOnClickListener(this);

		// add controls for user to select the time

		// 提醒时间
		saleBeginTimeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_set_time);
		saleBeginTimeLayout.setOnClickListener(this);

		saleEndTimeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_set_time_2);
		saleEndTimeLayout.setOnClickListener(this);

		investEndTimeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_set_time_3);
		investEndTimeLayout.setOnClickListener(this);
		// 提醒日期
		saleBeginDateLayout = (RelativeLayout) contentView.findViewById(R.id.rl_set_date);
		saleBeginDateLayout.setOnClickListener(this);
		saleEndDateLayout = (RelativeLayout) contentView.findViewById(R.id.rl_set_date_2);
		saleEndDateLayout.setOnClickListener(this);
		investEndDateLayout = (RelativeLayout) contentView.findViewById(R.id.rl_set_date_3);
		investEndDateLayout.setOnClickListener(this);

		// add controls for user to set the notify on or off
		saleBeginSwitch = (Switch) contentView.findViewById(R.id.st_notification_sale_begin);
		// Listeners are attached before initFreshData or fillFromItem set the switches. Those
		// setChecked calls therefore reach onCheckedChanged whenever they change a switch's state.
		saleBeginSwitch.setOnCheckedChangeListener(this);

		saleEndSwitch = (Switch) contentView.findViewById(R.id.st_notification_sale_end);
		saleEndSwitch.setOnCheckedChangeListener(this);

		investEndSwitch = (Switch) contentView.findViewById(R.id.st_notification_invest_end);
		investEndSwitch.setOnCheckedChangeListener(this);

		saleBeginDateText = (TextView) contentView.findViewById(R.id.tv_expire_date);
		saleEndDateText = (TextView) contentView.findViewById(R.id.tv_expire_date_2);
		investEndDateText = (TextView) contentView.findViewById(R.id.tv_expire_date_3);

		saleBeginTimeText = (TextView) contentView.findViewById(R.id.tv_sale_begin_notify_time);
		saleEndTimeText = (TextView) contentView.findViewById(R.id.tv_sale_end_notify_time);
		investEndTimeText = (TextView) contentView.findViewById(R.id.tv_invest_end_notify_time);

		saleBeginLabel = (TextView) contentView.findViewById(R.id.tv_memo_date);
		saleEndLabel = (TextView) contentView.findViewById(R.id.tv_memo_date_2);
		investEndLabel = (TextView) contentView.findViewById(R.id.tv_memo_date_3);
		saleBeginTimeLabel = (TextView) contentView.findViewById(R.id.tv_memo_time);
		saleEndTimeLabel = (TextView) contentView.findViewById(R.id.tv_memo_time_2);
		investEndTimeLabel = (TextView) contentView.findViewById(R.id.tv_memo_time_3);

		// 恢复成以前的样子
		if (isStared) {
			// Searches the saved items for the intent's stored id. The first match wins.
			staredItems = UserSettingsManager.getInstance().getBankStareItems();
			for (BankStareItem item : staredItems) {

				if (item.id == staredItemId) {
					staredItem = item;
					break;
				}
			}

			// Without a matching stored item the screen starts as a new item.
			if (staredItem != null) {
				Logger2.log("SetFocusActivity", "item.name=" + staredItem.item_name + " id = " + staredItem.id
						+ " sale_begin_notify_time = " + staredItem.extra_data.sale_begin_notify_time);

				fillFromItem();
			} else {
				// With no match, the screen is treated as new, so a later save adds the item
				// instead of updating one that is missing.
				this.isStared = false;
				initFreshData();
			}

		} else {

			// 新建的
			initFreshData();

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key saves and schedules exactly like the header back button. super still
		// receives the key afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveOrUpdateData();
			saveAndScheduleAlarms();
			backToList();

		}

		return super.onKeyDown(keyCode, event);
	}

}
