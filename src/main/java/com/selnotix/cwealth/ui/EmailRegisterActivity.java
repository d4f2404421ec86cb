/*
 * Reuses the phone registration screen for e-mail sign-up. After the parent builds the form, it
 * changes the hints, title and mode button, and replaces the account pattern, error message and
 * event type. Switching mode opens the phone screen and closes this one.
 */
package com.selnotix.cwealth.ui;

import android.content.Intent;
import android.os.Bundle;

public class EmailRegisterActivity extends PhoneRegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        header.setTitle("注册 - 使用邮箱");
        accountEdit.setHint("请输入你的邮箱");
        securityCodeEdit.setHint("请输入邮件验证码");
        registerEmailBtn.setText("使用手机号注册");

        accountPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        accountErrorMsg = "邮箱格式不合法";
        eventType = "1000";
    }

    @Override
    protected void toggleRegisterMode() {
        Intent intent = new Intent(getBaseContext(), PhoneRegisterActivity.class);
        startActivity(intent);
        finish();
    }
}
