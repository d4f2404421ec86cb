/*
 * Shows four strings taken from the intent extras (name, fund, cash floor details and liquidation)
 * in four text views. Its only control is the back button, which closes the screen. It makes no
 * network or storage calls and sets no title.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

public class InternetDetailsActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;
    private TextView nameView, fundView, cashFloorView, liquidateView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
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

        rootView = getLayoutInflater().inflate(R.layout.activity_internet_details, null); // 子类加载的布局作为内容放入基类内容区域的布局
        contentLayout.addView(rootView);

        header.setLeftButton(R.drawable.title_bar_back_button_bg);
        header.getLeftButton().setOnClickListener(this);

        nameView = (TextView) findViewById(R.id.tv_internet_details_name);
        fundView = (TextView) findViewById(R.id.tv_internet_details_fund);
        cashFloorView = (TextView) findViewById(R.id.tv_internet_details_cash_floor);
        liquidateView = (TextView) findViewById(R.id.tv_internet_details_cash_liquidate);

        // 获取intent对象
        Bundle extras = this.getIntent().getExtras();

        // 获取数据
        String name = extras.getString("name");
        // The extras bundle must be present. A missing key gives null, and a TextView shows null
        // as empty text.
        String fund = extras.getString("fund");
        String accumulertDetails = extras.getString("cash_floor_details");
        String accumulerStatus = extras.getString("liquidate");

        // Logs all four values exactly as received, before they are shown.
        Logger2.debug("InternetDetailsActivity", "getIntent " + "name = " + name + " fund = " + fund
                + " cash_floor = " + accumulertDetails + " liquidate = " + accumulerStatus);
        nameView.setText(name);
        fundView.setText(fund);
        cashFloorView.setText(accumulertDetails);
        liquidateView.setText(accumulerStatus);
    }
}
