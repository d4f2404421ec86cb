/*
 * Binds stock search results to the choice list, showing each one as name(code). setData replaces
 * the list and notifies observers so the view redraws. Rows are recycled, with a holder kept in
 * each view's tag.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.business.StockChoiceData;
import com.selnotix.stock.R;

import java.util.List;

public class StockChoiceAdapter extends BaseAdapter {

    final StockChoiceActivity activity;
    List<StockChoiceData> items;

    public StockChoiceAdapter(StockChoiceActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public void setData(List<StockChoiceData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before the first search
        // result arrives.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StockChoiceViewHolder holder;
        // Only a fresh row is inflated, with no parent; recycled rows reuse the holder from their
        // tag.
        if (view == null) {
            holder = new StockChoiceViewHolder(activity);
            view = LayoutInflater.from(activity).inflate(R.layout.list_item_stock_choice, null);
            holder.nameView = (TextView) view.findViewById(R.id.list_item_stock_choice_stock_name);
            view.setTag(holder);
        } else {
            holder = (StockChoiceViewHolder) view.getTag();
        }
        // For example, name ABC with code 123 is shown as ABC(123).
        holder.nameView.setText(items.get(i).name + "(" + items.get(i).code + ")");
        return view;
    }
}
