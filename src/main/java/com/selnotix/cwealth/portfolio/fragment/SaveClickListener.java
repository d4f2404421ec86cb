/*
 * Saves the strategy shown on the current tab as a calendar entry, then opens the three-tab screen
 * on its calendar tab. The fragment groups the strategy's entries by date, and these groups are
 * wrapped with the date from nextDateOf and stored as a one-item list through the user settings
 * manager.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Intent;
import android.view.View;

import com.selnotix.cwealth.bean.portfolio.NewStockStrategy;
import com.selnotix.cwealth.bean.portfolio.NewStockStrategyForCalendar;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.portfolio.ui.NewStockStragegyActivity;
import com.selnotix.cwealth.portfolio.ui.NewStockThreeTabActivity;
import com.selnotix.cwealth.util.Logger2;

import java.util.ArrayList;
import java.util.List;

class SaveClickListener implements View.OnClickListener {
    final NewStockStrategyFragment fragment;

    SaveClickListener(NewStockStrategyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Caches the host activity on the fragment. The cast assumes the fragment is hosted by the
        // strategy activity.
        fragment.activity = (NewStockStragegyActivity) fragment.getActivity();
        List strategy;
        // The Amount tab reads dataList index 1 and any other tab reads index 0, so dataList needs
        // at least two items whenever Amount is the current tab.
        if (fragment.activity.getCurrentTab().equals(NewStockStragegyActivity.Tab.Amount)) {
            strategy = ((NewStockStrategy) fragment.dataList.get(1)).strategy;
        } else {
            strategy = ((NewStockStrategy) fragment.dataList.get(0)).strategy;
        }

        ArrayList changedData = fragment.groupByDate((List) strategy);
        NewStockStrategyForCalendar calendar = new NewStockStrategyForCalendar();
        calendar.extra_data = changedData;
        calendar.expire_date = fragment.nextDateOf(strategy);
        // The manager receives a list holding exactly one calendar entry, built from the strategy
        // just selected.
        ArrayList dataLists = new ArrayList();
        dataLists.add(calendar);
        Logger2.debug(NewStockStrategyFragment.TAG, "list = " + strategy.toString());
        Logger2.debug(NewStockStrategyFragment.TAG, "changedData = " + changedData.toString());
        Logger2.debug(NewStockStrategyFragment.TAG, "DataLists = " + dataLists.toString());
        UserSettingsManager.getInstance().updateNewStockCalendarList(dataLists);
        // Runs only after the settings update above, so the calendar tab opens after the new list
        // has been handed over.
        Intent intent = new Intent(fragment.getActivity(), NewStockThreeTabActivity.class);
        intent.putExtra("targetTab", "calendar");
        fragment.startActivity(intent);
    }
}
