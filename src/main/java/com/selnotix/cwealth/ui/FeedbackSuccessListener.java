/*
 * Volley success callback for the feedback submission. A CommonRawResult with status 0 produces a
 * success CFToast, and any other status produces a failure toast; either toast is stored in the
 * activity's toast field before it is shown.
 */
package com.selnotix.cwealth.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.CommonRawResult;
import com.selnotix.cwealth.util.DisplayUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.cwealth.widget.CFToast.Status;
import com.selnotix.stock.R;

class FeedbackSuccessListener implements Response.Listener<CommonRawResult> {
	final FeedbackActivity activity;

	FeedbackSuccessListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	public void handleResult(CommonRawResult result) {
		Logger2.debug("FeedbackActivity", result.toString());
		// Only status 0 counts as success, and result.msg is not shown, so every non-zero status
		// ends with the same generic failure text as a network error.
		if (result.status == 0) {
			activity.toast = CFToast.makeToast(activity, activity.getResources().getString(R.string.toast_feedback_success),
					Toast.LENGTH_SHORT, Status.Success, null, DisplayUtils.dpToPx(activity, -30));
			activity.toast.show();
		} else {
			activity.toast = CFToast.makeToast(activity, activity.getResources().getString(R.string.toast_feedback_failed),
					Toast.LENGTH_SHORT, Status.Failed, null, DisplayUtils.dpToPx(activity, -30));
			activity.toast.show();
		}
	}

	@Override
	public void onResponse(CommonRawResult response) {
		handleResult(response);
	}
}
