/*
 * Handles a tap in the special-focus list of the stock detail page. The tapped position reads a
 * StockSpecialFocus from the list given at construction, and its focus_type decides the action;
 * only the type shown below starts a screen, any other type is only logged.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.portfolio.StockSpecialFocus;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartActivity;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.util.Logger2;

import java.util.List;

/**
 * 股票特别关注区域列表项被点击的监听器
 */
class SpecialFocusItemListener implements AdapterView.OnItemClickListener {
    private final StockDetailsActivity activity;

    /**
     * Must hold the same items, in the same order, as the list view's adapter, since a clicked
     * position is used on it directly.
     */
    private final List focusList;

    SpecialFocusItemListener(StockDetailsActivity activity, List focusList) {

        this.activity = activity;
        this.focusList = focusList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger2.info(StockDetailsActivity.TAG, "handleSpecialFocusDisplay--ItemClicked--position = " + position
                + " id = " + id + " type = " + ((StockSpecialFocus) focusList.get(position)).focus_type);
        int type = ((StockSpecialFocus) focusList.get(position)).focus_type;
        // 类型 1 的关注项打开两融走势图
        if (1 == type) {
            // Same intent and extra names as MarginTradeClickListener and ContentClickListener
            // build.
            Intent i = new Intent(activity.activity, TrendChartActivity.class);
            i.putExtra("stock_key", activity.stockKey);
            i.putExtra("stock_name", activity.stockName);
            i.putExtra("stock_code", activity.stockCode);
            i.putExtra("ChartType", ChartType.MARGIN_STOCK);
            i.putExtra("DerivativeType", activity.derivativeType);
            activity.startActivity(i);
        }
    }
}
