/*
 * Returns from the strategy screen to the three-tab screen with its calculator tab selected,
 * passing the fragment's dates list under mCalcParameters.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Intent;
import android.view.View;

import com.selnotix.cwealth.portfolio.ui.NewStockThreeTabActivity;

class RecalcClickListener implements View.OnClickListener {
    final NewStockStrategyFragment fragment;

    RecalcClickListener(NewStockStrategyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), NewStockThreeTabActivity.class);
        // This is the same key the calculator response listener uses for its parameters when it
        // opens the strategy screen.
        intent.putStringArrayListExtra("mCalcParameters", fragment.dates);
        intent.putExtra("targetTab", "calculator");
        fragment.startActivity(intent);
    }
}
