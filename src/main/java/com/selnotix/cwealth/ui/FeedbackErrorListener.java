/*
 * Volley error callback for the feedback submission. On any error it builds a failure CFToast from
 * toast_feedback_failed, stores it in the activity's toast field and shows it.
 */
package com.selnotix.cwealth.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.DisplayUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.cwealth.widget.CFToast.Status;
import com.selnotix.stock.R;

class FeedbackErrorListener implements Response.ErrorListener {
	final FeedbackActivity activity;

	FeedbackErrorListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.debug("FeedbackActivity", "feedback.json.php onErrorResponse");
		// The offset is -30 dp converted to pixels for the display, the same offset
		// FeedbackSuccessListener uses for both of its toasts.
		activity.toast = CFToast.makeToast(activity, activity.getResources().getString(R.string.toast_feedback_failed),
				Toast.LENGTH_SHORT, Status.Failed, null, DisplayUtils.dpToPx(activity, -30));
		activity.toast.show();
	}
}
