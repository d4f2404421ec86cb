/*
 * Shows a grid of currencies and marks the ones already named in the user's saved preference.
 * onCreate reads the stored preference string and sets one flag per entry of the currency name
 * table, counting the marked ones. It then gives the activity to the grid adapter and the click
 * listener, which can read those package-visible flags and the count. When the screen it launches
 * returns result 1 for request 0, it passes result 1 back to its own caller and closes.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnotix.cwealth.data.BankAndCurrencyData;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.LineGridView;
import com.selnotix.stock.R;

@SuppressLint("InflateParams")
public class CurrencyPrefActivity extends BaseActivity implements View.OnClickListener {

    private int useType = 0;
    private View contentView = null;
    private LineGridView currencyGrid;

    /**
     * One flag per currency name, in the same order as the name table; selectedCount holds how
     * many of them are true.
     */
    boolean[] selectedFlags = new boolean[BankAndCurrencyData.currencyNames.length];
    int selectedCount = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == 1) {
            setResult(1);
            finish();
        }
    }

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useType = getIntent().getIntExtra("use_type", 0);
        contentView = getLayoutInflater().inflate(R.layout.activity_currency_pref, null);
        contentLayout.addView(contentView);
        currencyGrid = (LineGridView) contentView.findViewById(R.id.grid_currency);
        currencyGrid.setExpanded(true);

        header.setLeftButton(R.drawable.title_bar_back_button_bg);
        header.getLeftButton().setOnClickListener(this);
        header.setTitle("设置币种偏好");

        // If nothing has been saved, the default selects two currencies.
        String curPref = SharedPreferencesHolder.getCurrentPreferences().getString("user_currency_pref",
                "[\"人民币\",\"美元\"]");
        Logger2.debug("CurrencyPrefActivity", curPref);

        for (int i = 0; i < BankAndCurrencyData.currencyNames.length; i++) {
            // Matching is a plain substring test on the raw stored text. A name is selected if it
            // appears anywhere in that text, for example inside the default JSON array.
            if (curPref.contains(BankAndCurrencyData.currencyNames[i])) {
                selectedFlags[i] = true;
                selectedCount++;
            } else {
                selectedFlags[i] = false;
            }
        }

        currencyGrid.setAdapter(new CurrencyGridAdapter(this));
        currencyGrid.setOnItemClickListener(new CurrencyItemClickListener(this));
    }
}
