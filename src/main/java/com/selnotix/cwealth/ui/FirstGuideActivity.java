/*
 * Shows a first-run guide with two choices: set preferences now or start using the app at once.
 * Setting preferences opens BankPrefActivity for request 0 with use_type 1. When that screen
 * returns result 1, the guide closes itself; "use now" closes it straight away. Any other result
 * leaves the guide open.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnotix.cwealth.util.AppResources;
import com.selnotix.stock.R;

public class FirstGuideActivity extends BaseActivity implements View.OnClickListener {
    private View rootView = null;
    private View setPrefButton;
    private View useNowButton;

    private void initTitleBar() {
        header.setTitle(AppResources.getAppName());
        // Here the left slot shows an icon and gets no click listener, unlike screens that use it
        // as a back button.
        header.setLeftButton(R.drawable.icon_cwelth3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == 1) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_pref:
                Intent intent = new Intent(getBaseContext(), BankPrefActivity.class);
                intent.putExtra("use_type", 1);
                startActivityForResult(intent, 0);
                break;

            case R.id.use_now:
                finish();
                break;

            default:
                break;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_first_guide, null);
        contentLayout.addView(rootView);

        initTitleBar();

        setPrefButton = rootView.findViewById(R.id.set_pref);
        setPrefButton.setOnClickListener(this);
        useNowButton = rootView.findViewById(R.id.use_now);
        useNowButton.setOnClickListener(this);


    }
}
