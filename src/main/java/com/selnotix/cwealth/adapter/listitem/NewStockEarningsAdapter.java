/*
 * Shows recently listed new stocks as rows of name, code, listing date, issue price, latest price
 * and total change since listing. The list given to the constructor is kept as is and never
 * replaced; different data needs a new adapter, or changing that same list and calling
 * notifyDataSetChanged.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.portfolio.data.bean.NewStockRecentEarningsResult;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.List;

/**
 * 近期上市新股表现列表：名称代码、上市日期、发行价、最新价和上市以来涨幅
 */
public class NewStockEarningsAdapter extends BaseAdapter {

    private final List<NewStockRecentEarningsResult> results;
    private final Context context;

    /**
     * The arguments come list first, then context, the reverse order of the other adapters here.
     */
    public NewStockEarningsAdapter(List<NewStockRecentEarningsResult> results, Context context) {
        this.results = results;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return results != null ? results.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_new_stock_earnings, null);
        }
        NewStockRecentEarningsResult result = results.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(result.name);
        ((TextView) convertView.findViewById(R.id.tv_stock_value)).setText(result.code);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(result.list_date);
        ((TextView) convertView.findViewById(R.id.tv_open)).setText(NumberFormatter.formatPrice(Float.valueOf(result.issue_price)));
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(NumberFormatter.formatPrice(Float.valueOf(result.price)));
        TextView percentView = (TextView) convertView.findViewById(R.id.tv_percent);
        percentView.setText(NumberFormatter.formatChange(result.total_percent) + "%");
        // A total change of exactly 0 is coloured as a rise: -0.5 gets down_color, while 0 and 3.2
        // get up_color. The colour is set on every bind so a recycled row loses its previous
        // colour.
        percentView.setTextColor(context.getResources().getColor(result.total_percent >= 0 ? R.color.up_color : R.color.down_color));
        return convertView;
    }
}
