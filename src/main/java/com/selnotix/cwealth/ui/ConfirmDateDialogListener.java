/*
 * Applies a picked date to one of SetFocusActivity's three notify times. viewId, captured when the
 * dialog opened, selects which one; the display text is then refreshed from the new value.
 * Afterwards it flags expireDateChanged for the activity and closes the dialog.
 */
package com.selnotix.cwealth.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;

import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

/**
 * Confirm button of SetFocusActivity's date dialog: the picked date replaces the date of the row
 * that opened it (sale begin, sale end or invest end), keeping that row's time.
 */
class ConfirmDateDialogListener implements View.OnClickListener {
	final SetFocusActivity activity;
	final int viewId;
	final DatePicker datePicker;
	final Dialog dialog;

	ConfirmDateDialogListener(SetFocusActivity activity, int viewId, DatePicker datePicker, Dialog dialog) {
		this.activity = activity;
		this.viewId = viewId;
		this.datePicker = datePicker;
		this.dialog = dialog;
	}

	/**
	 * notifyTime is "yyyy-MM-dd HH:mm:ss"; its time is kept and the date replaced.
	 */
	private String withDate(String notifyTime) {
		// The picker's month is passed through formatMonth and the day through formatTwoDigits
		// before the parts are joined with "-".
		String date = datePicker.getYear() + "-" + activity.formatMonth(datePicker.getMonth()) + "-"
				+ activity.formatTwoDigits(datePicker.getDayOfMonth());
		// substring(10) keeps everything after the ten-character "yyyy-MM-dd" prefix, that is the
		// space and "HH:mm:ss". notifyTime must therefore be at least ten characters long, or this
		// throws.
		return date + notifyTime.substring(10);
	}

	@Override
	public void onClick(View v) {
		if (viewId == R.id.rl_set_date) {
			activity.saleBeginNotifyTime = withDate(activity.saleBeginNotifyTime);
			// The display text comes from splitDisplayDateTime's "display_date" entry, so the
			// shown date always follows the stored string.
			activity.saleBeginDateText.setText(CommonUtils.splitDisplayDateTime(activity.saleBeginNotifyTime).get("display_date"));
		} else if (viewId == R.id.rl_set_date_2) {
			activity.saleEndNotifyTime = withDate(activity.saleEndNotifyTime);
			activity.saleEndDateText.setText(CommonUtils.splitDisplayDateTime(activity.saleEndNotifyTime).get("display_date"));
		} else if (viewId == R.id.rl_set_date_3) {
			activity.investEndNotifyTime = withDate(activity.investEndNotifyTime);
			activity.investEndDateText.setText(CommonUtils.splitDisplayDateTime(activity.investEndNotifyTime).get("display_date"));
		}
		Logger2.log("SetFocusActivity", "ConfirmDateDialogListener viewId = " + viewId);
		// This flag is set even when viewId matches none of the three rows.
		activity.expireDateChanged = true;
		dialog.dismiss();
	}
}
