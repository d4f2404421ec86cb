/*
 * Supplies a fixed two-page pager of WindVaneFragment instances, each built fresh with arguments
 * naming a stock key, a chart type and a derivative type. FragmentPagerAdapter calls getItem only
 * when the FragmentManager holds no fragment for that position yet.
 */
package com.selnotix.cwealth.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnotix.cwealth.portfolio.fragment.WindVaneFragment;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;
import com.selnotix.cwealth.util.Logger2;

public class CycleFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final String logTag = CycleFragmentPagerAdapter.class.getSimpleName();

    public CycleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {

        Logger2.info(logTag, "pos = " + position);
        WindVaneFragment windVaneFragment = new WindVaneFragment();
        Bundle bundle = new Bundle();
        // Page 0 gets the ACCOUNT chart with DerivativeType 7 and page 1 the MARGIN_MARKET chart
        // with 6. Both pages use the same stock key.
        if (position == 0) {
            bundle.putString("stock_key", "000000");
            bundle.putSerializable("ChartType", TrendChartView.ChartType.ACCOUNT);
            bundle.putSerializable("DerivativeType", 7);
        } else if (position == 1) {
            bundle.putString("stock_key", "000000");
            bundle.putSerializable("ChartType", TrendChartView.ChartType.MARGIN_MARKET);
            bundle.putSerializable("DerivativeType", 6);
        }
        windVaneFragment.setArguments(bundle);
        return windVaneFragment;
    }

}
