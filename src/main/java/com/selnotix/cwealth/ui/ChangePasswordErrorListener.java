/*
 * Handles a failed password-change request by turning the activity's progress dialog into a
 * network-error notice. The dialog is cancelled and shown again, then made cancellable and given
 * the network-error icon, message and title.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

class ChangePasswordErrorListener implements Response.ErrorListener {
    
    final ChangePasswordActivity activity;
    
    ChangePasswordErrorListener(final ChangePasswordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError arg0) {
        Logger2.a("ChangePasswordActivity", "password.json.php onErrorResponse");
        activity.progressDialog.cancel();
        activity.progressDialog.show();
        activity.progressDialog.setCanceledOnTouchOutside(true);
        activity.progressDialog.setCancelable(true);
        // A dim amount of 0.5 darkens the screen behind the dialog by half. The changed attributes
        // must be set back on the window to take effect.
        android.view.WindowManager.LayoutParams lp = activity.progressDialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        activity.progressDialog.getWindow().setAttributes(lp);
        activity.dialogMessage.setText("网络不通畅");
        activity.dialogMessage.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.icon_network_error, 0, 0);
        activity.dialogTitle.setText("提示");
        return;
    }
}
