/*
 * Turns the phone registration form into a password reset that accepts either a phone number or an
 * e-mail address. onCreate relabels the inherited fields and hides the agreement and mode-switch
 * views. It also sets the pattern, message and event code the parent works with. submitRegister
 * replaces the parent's submission and posts event 2001, with an account type worked out from the
 * user name. The entered name is also passed to the success listener.
 */
package com.selnotix.cwealth.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.selnotix.cwealth.bean.CommonRawResult;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordActivity extends PhoneRegisterActivity {

    @Override
    protected void submitRegister() {
        // 提交前把UI设置为不可用的状态
        registerBtn.setText("提交中");
        // The flag is set before updateRegisterButtonState runs, so the button state is computed
        // with the request already under way.
        registering = true;
        updateRegisterButtonState();

        Map<String, String> apiMap = new HashMap<String, String>();
        String userName = accountEdit.getText().toString();

        apiMap.put("event", "2001");
        apiMap.put("username", userName);
        apiMap.put("password", passwordEdit.getText().toString());
        String accountType = "0";
        if (userName.matches("[0-9]{11}")) {
            accountType = "2"; // 手机号
        } else if (userName.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
            accountType = "1"; // 邮箱
        } else {
            accountType = "0";
        }
        apiMap.put("account_type", accountType);
        apiMap.put("vcode", securityCodeEdit.getText().toString());

        Map<String, String> params = CommonUtils.signParams(apiMap);
        // 只记录参数名，不记录密码和验证码
        Logger2.debug("FindPasswordActivity", params.keySet().toString());
        sendRequest(new GsonRequest<CommonRawResult>(Request.Method.POST,
                "https://u.finance.example/v2/password.json.php",
                CommonRawResult.class, null, params, new FindPasswordSuccessListener(this, userName),
                new FindPasswordErrorListener(this)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String userAccount = "";
        if (getIntent() != null) {
            userAccount = getIntent().getStringExtra("user_account");
        }
        Logger2.info("FindPasswordActivity", "onCreate::account = " + userAccount);

        header.setTitle("重设密码");
        accountEdit.setHint("请输入你的手机号/邮箱");
        passwordEdit.setHint("请设置密码，长度至少为6位");
        securityCodeEdit.setHint("请输入验证码");
        registerBtn.setText("确定");
        agreementView.setVisibility(View.INVISIBLE);
        registerEmailBtn.setVisibility(View.INVISIBLE);

        // Accepts the same two shapes that submitRegister classifies, so an account matching it
        // gets type 1 or 2 there, never 0.
        accountPattern = "(\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*)|([0-9]{11})";
        accountErrorMsg = "手机号或邮箱格式不合法";
        eventType = "2001";

        // If an account was passed in, the field is filled and focus moves on to the verification
        // code; otherwise focus stays on the account field.
        if (TextUtils.isEmpty(userAccount)) {
            accountEdit.requestFocus();
        } else {
            accountEdit.requestFocus();
            accountEdit.setText(userAccount);
            securityCodeEdit.requestFocus();
        }
    }
}
