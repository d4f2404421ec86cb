/*
 * Turns one ranking tab's stock list into rows: name and code always, then up to four value
 * columns. getView picks the content of each column by passing the tab's titles, one per column,
 * to valueOf, and reads the titles again on every bind.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.bean.portfolio.TabsInRankFromMarket;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.List;

/**
 * 热门股票排行的一个页签：列由页签的标题决定（最多五列），第一列是名称代码。
 */
public class RankListAdapter extends BaseAdapter {

    /**
     * The four value columns in screen order. Their count caps the shown titles at the first one
     * plus four, so any further titles are ignored.
     */
    private static final int[] COLUMN_IDS = {R.id.tv_header_2, R.id.tv_header_3, R.id.tv_header_4, R.id.tv_header_5};

    private final Context context;
    private List<Stock> stocks;
    private final TabsInRankFromMarket tab;

    public RankListAdapter(Context context, List<Stock> stocks, TabsInRankFromMarket tab) {
        this.context = context;
        this.stocks = stocks;
        this.tab = tab;
    }

    /**
     * Only swaps the list and does not notify the list view, so the owner has to call
     * notifyDataSetChanged for the new rows to show.
     */
    public void setData(List<Stock> stocks) {
        this.stocks = stocks;
    }

    @Override
    public int getCount() {
        return stocks != null ? stocks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return stocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 按列标题取股票的显示值；未知的标题显示为空 */
    private String valueOf(Stock stock, String title) {
        // A switch on a null String throws NullPointerException, so a null title is caught first
        // and leaves the column empty.
        if (title == null) {
            return "";
        }
        // Titles are matched by exact text. A title not listed here, or one spelled differently,
        // yields an empty column rather than an error.
        switch (title) {
            case "最新价":
                return NumberFormatter.formatPrice(Float.valueOf(stock.price));
            case "涨跌幅":
                return NumberFormatter.formatChange(stock.updown_percent) + "%";
            case "涨跌额":
                return NumberFormatter.formatChange(stock.updown_price);
            case "换手率":
                return NumberFormatter.formatPrice(Float.valueOf(stock.hs)) + "%";
            case "量比":
                return NumberFormatter.formatPrice(Float.valueOf(stock.lb));
            case "上市日期":
                return stock.list_date;
            case "财报日期":
                return stock.finance_date;
            case "停牌日期":
                return stock.suspend_date;
            default:
                return "";
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one. Every field below is set again, so
        // nothing from the row's earlier stock remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rank_tab, null);
        }
        Stock stock = stocks.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(stock.name);
        ((TextView) convertView.findViewById(R.id.tv_stock_value)).setText(stock.code);
        // With no tab, titles stays null and all four value columns are hidden.
        List<String> titles = tab != null ? tab.titles : null;
        // One colour for the whole row, chosen by the sign of updown_percent; a change of exactly
        // zero counts as up.
        int color = context.getResources().getColor(stock.updown_percent >= 0 ? R.color.up_color : R.color.down_color);
        // Example: titles of name, 最新价 and 涨跌幅 give column i = 0 the price and i = 1 the change
        // percent. The columns at i = 2 and 3 are hidden.
        for (int i = 0; i < COLUMN_IDS.length; i++) {
            TextView column = (TextView) convertView.findViewById(COLUMN_IDS[i]);
            // Title 0 is the name column, so column i shows title i + 1.
            if (titles != null && i + 1 < titles.size()) {
                // Visibility is set in both branches because a recycled row may still carry the
                // other state.
                column.setVisibility(View.VISIBLE);
                column.setText(valueOf(stock, titles.get(i + 1)));
                column.setTextColor(color);
            } else {
                column.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
