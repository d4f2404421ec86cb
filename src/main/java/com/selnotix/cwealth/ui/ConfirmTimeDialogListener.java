/*
 * Applies a picked hour and minute to one of SetFocusActivity's three notify times, chosen by the
 * viewId captured when the dialog opened. The display text is refreshed from the rebuilt string.
 * It then sets notifyTimeChanged and closes the dialog.
 */
package com.selnotix.cwealth.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TimePicker;

import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

/**
 * Confirm button of SetFocusActivity's time dialog: the picked time replaces the time of the row
 * that opened it (sale begin, sale end or invest end), keeping that row's date.
 */
class ConfirmTimeDialogListener implements View.OnClickListener {
	final SetFocusActivity activity;
	final int viewId;
	final TimePicker timePicker;
	final Dialog dialog;

	ConfirmTimeDialogListener(SetFocusActivity activity, int viewId, TimePicker timePicker, Dialog dialog) {
		this.activity = activity;
		this.viewId = viewId;
		this.timePicker = timePicker;
		this.dialog = dialog;
	}

	/**
	 * notifyTime is "yyyy-MM-dd HH:mm:ss"; its date is kept and the time replaced.
	 */
	private String withTime(String notifyTime, int hour, int minute) {
		// substring(0, 10) keeps "yyyy-MM-dd". The time is rebuilt from formatTwoDigits of hour
		// and minute, and seconds are always ":00".
		return notifyTime.substring(0, 10) + " " + activity.formatTwoDigits(hour) + ":"
				+ activity.formatTwoDigits(minute) + ":00";
	}

	@Override
	public void onClick(View v) {
		// getCurrentHour gives the 24-hour value, 0 to 23, whatever clock style the picker
		// displays.
		int hour = timePicker.getCurrentHour();
		int minute = timePicker.getCurrentMinute();
		Logger2.log("SetFocusActivity", "ConfirmTimeDialogListener hour = " + hour + " minute = " + minute);
		if (viewId == R.id.rl_set_time) {
			activity.saleBeginNotifyTime = withTime(activity.saleBeginNotifyTime, hour, minute);
			// The label shows splitDisplayDateTime's "display_time" entry of the new string.
			activity.saleBeginTimeText.setText(CommonUtils.splitDisplayDateTime(activity.saleBeginNotifyTime).get("display_time"));
		} else if (viewId == R.id.rl_set_time_2) {
			activity.saleEndNotifyTime = withTime(activity.saleEndNotifyTime, hour, minute);
			activity.saleEndTimeText.setText(CommonUtils.splitDisplayDateTime(activity.saleEndNotifyTime).get("display_time"));
		} else if (viewId == R.id.rl_set_time_3) {
			activity.investEndNotifyTime = withTime(activity.investEndNotifyTime, hour, minute);
			activity.investEndTimeText.setText(CommonUtils.splitDisplayDateTime(activity.investEndNotifyTime).get("display_time"));
		}
		// This flag is set even when viewId matches none of the three rows.
		activity.notifyTimeChanged = true;
		dialog.dismiss();
	}
}
