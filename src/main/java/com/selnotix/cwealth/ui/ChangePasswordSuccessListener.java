/*
 * Branches on the status of the server's password-change reply. Status 0 shows a "password
 * updated" toast and finishes ChangePasswordActivity. Status 1 calls submitChange again. Status
 * 2000 goes to UserNetService.handleTokenLost. Any other status shows the server's message in a
 * notice dialog. onResponse only forwards to handleResult.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.CommonRawResult;
import com.selnotix.cwealth.data.UserNetService;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.stock.R;

class ChangePasswordSuccessListener implements Response.Listener<CommonRawResult> {
    
    final ChangePasswordActivity activity;
    
    ChangePasswordSuccessListener(final ChangePasswordActivity activity) {
        this.activity = activity;
    }
    
    public void handleResult(CommonRawResult result) {
        Logger2.a("ChangePasswordActivity", result.toString());
        if (result.status == 0) {
            CFToast.makeText(activity.getBaseContext(), "密码已成功更新", 0).show();
            activity.finish();
        } else if (result.status == 1) {
            activity.submitChange();
        } else if (result.status == 2000){
            UserNetService.handleTokenLost();
        } else {
            // Reuses the loading dialog rather than building a new one. It is cancelled, shown
            // again as cancellable by back press or outside touch, and dimmed to 0.5. It then gets
            // result.msg with an invalid-input icon under the title "notice".
            activity.progressDialog.cancel();
            activity.progressDialog.show();
            activity.progressDialog.setCanceledOnTouchOutside(true);
            activity.progressDialog.setCancelable(true);
            android.view.WindowManager.LayoutParams lp = activity.progressDialog.getWindow().getAttributes();
            lp.dimAmount = 0.5f;
            activity.progressDialog.getWindow().setAttributes(lp);
            activity.dialogMessage.setText(result.msg);
            activity.dialogMessage.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_invalid, 0, 0);
            activity.dialogTitle.setText("提示");
        }
        return;
    }
    
    @Override
    public void onResponse(CommonRawResult responseData) {
        handleResult(responseData);
    }
}
