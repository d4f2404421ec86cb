/*
 * Lists the stocks a new-stock strategy picked, one row each with subscription date, name(code),
 * issue price and number of shares to buy. The list is fixed at construction, as the adapter has
 * no setter.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.NewStock;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.List;

/**
 * 打新策略结果列表：申购日、新股名称代码、发行价和建议申购数量
 */
public class NewStockStrategyAdapter extends BaseAdapter {

    private final Context context;
    private final List<NewStock> stocks;

    public NewStockStrategyAdapter(Context context, List<NewStock> stocks) {
        this.context = context;
        this.stocks = stocks;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_new_stock_strategy, null);
        }
        // Layout and binding match the child rows of NewStockCalendarAdapter, so renaming an id in
        // this layout affects both adapters.
        NewStock stock = stocks.get(position);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(stock.issue_date);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(stock.name + "(" + stock.code + ")");
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(NumberFormatter.formatPrice(Float.valueOf(stock.price)));
        ((TextView) convertView.findViewById(R.id.tv_shares)).setText(String.valueOf(stock.buy_num));
        return convertView;
    }
}
