/*
 * Collects free-text feedback and posts it, signed, along with install, device and channel
 * identifiers. The title bar's send button checks the text, shows a progress or failure toast and
 * calls sendFeedback. The request's outcome goes to the success and error listener objects, which
 * are given this activity. A touch outside the focused EditText clears focus and hides the
 * keyboard. The latest toast is kept in a field so that onDestroy can cancel it.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.selnotix.cwealth.bean.CommonRawResult;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.util.AppIdentifier;
import com.selnotix.cwealth.util.AppResources;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.DisplayUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.cwealth.widget.CFToast.Status;
import com.selnotix.stock.R;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private View contentView = null;
	private EditText feedbackInput;
	TextView countView;
	/**
	 * Holds the most recent toast; each new toast replaces it, and only this one is cancelled in
	 * onDestroy.
	 */
	Toast toast;


    private void sendFeedback(String feedback) {
        Map<String, String> apiMap = new HashMap<String, String>();
        // The three identifiers are packed into one query-style string under a single key, for
        // example aid=A&did=D&chid=C.
        String app_id = "aid=" + AppIdentifier.getInstance().getInstallId() + "&did="
                + AppIdentifier.getInstance().getDeviceId() + "&chid=" + AppIdentifier.getInstance().getChannelId();
        apiMap.put("app_id", app_id);
        apiMap.put("content", feedback);

        // The request sends the map returned by signParams, not apiMap itself.
        Map<String, String> params = CommonUtils.signParams(apiMap);
        Logger2.debug("FeedbackActivity", params.toString());

        GsonRequest<CommonRawResult> request = new GsonRequest<CommonRawResult>(Request.Method.POST,
                "http://d.finance.example/feedback.json.php?v=2", CommonRawResult.class, null, params,
                new FeedbackSuccessListener(this), new FeedbackErrorListener(this));
        RequestManager.addRequest(request, this);
    }

    private void initTitleBar() {
        header.setTitle("问题反馈");
        header.setLeftButton(R.drawable.title_bar_back_button_bg);
        header.getLeftButton().setOnClickListener(this);

        header.setRightTxtButton("发送");
        header.getRightTxtButton().setOnClickListener(this);
    }

    /**
     * 判断触摸点是否落在EditText之外
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent event) {
        // Returns true only when the view is an EditText and the touch lies outside its rectangle
        // in the window; a null view or any other view gives false. The tests are strict, so a
        // touch exactly on an edge counts as outside. For example, left 100 and width 200 give
        // right 300, so x = 300 is outside.
        boolean flag = false;
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        // Only the first touch of a gesture is checked, so a drag that starts inside the field and
        // moves out does not hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = FeedbackActivity.this.getCurrentFocus();
            // v cannot be null past this test, because the helper returns false for null.
            if (isTouchOutsideEditText(v, ev)) {
                feedbackInput.clearFocus();
                InputMethodManager inputMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMM != null) {
                    inputMM.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            result = super.dispatchTouchEvent(ev);
        } else {
            // Other events take the usual activity path: the window gets them first, and
            // onTouchEvent runs only if the window does not consume them.
            if (this.getWindow().superDispatchTouchEvent(ev)) {
                result = true;
            } else {
                result = onTouchEvent(ev);
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;

            case R.id.right_txt_btn:
                String feedback = feedbackInput.getText().toString();
                // Empty text shows the failure toast and nothing is sent. Text of 1 to 140
                // characters shows the in-progress toast and is then sent. Longer text gets
                // neither. Text made only of spaces is not empty, so it is sent.
                if (feedback.equals("")) {
                    toast = CFToast.makeToast(this, getResources().getString(R.string.toast_cannot_feedback),
                            Toast.LENGTH_SHORT, Status.Failed, null, DisplayUtils.dpToPx(this, -30.0F));
                    toast.show();
                } else if (feedback.length() <= 140) {
                    toast = CFToast.makeToast(this, getResources().getString(R.string.toast_feedbacking),
                            Toast.LENGTH_SHORT, Status.Ongoing, null, DisplayUtils.dpToPx(this, -30.0F));
                    toast.show();
                    sendFeedback(feedback);
                }
                break;

            default:
                break;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.activity_feedback, null);
        contentLayout.addView(contentView);

        initTitleBar();

        feedbackInput = (EditText) contentView.findViewById(R.id.feedback_txt);
        countView = (TextView) contentView.findViewById(R.id.text_count);
        String hint = "欢迎您提出使用" + AppResources.getAppName() + "客户端的建议与感受，让我们一同进步。";

        feedbackInput.setHint(hint);
        feedbackInput.addTextChangedListener(new FeedbackTextWatcher(this));
        feedbackInput.setOnFocusChangeListener(new FeedbackFocusListener(this, hint));
    }

    @Override
    public void onDestroy() {
        // A toast can outlive its activity, so the last one shown is cancelled here.
        super.onDestroy();

        if(toast != null){
            toast.cancel();
        }
    }

}
