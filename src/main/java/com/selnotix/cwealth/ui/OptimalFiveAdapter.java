/*
 * Binds the list of order-book rows to the five-level list view. A row layout is inflated only
 * when no recycled view is offered, and its three text views are cached in a holder stored as the
 * view's tag. Each getView call rebinds label, price and volume from the item at that position.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.stock.R;

import java.util.List;

public class OptimalFiveAdapter extends BaseAdapter {

    final StockBusinessActivity activity;
    List<BusinessOptimalItem> items;

    public OptimalFiveAdapter(StockBusinessActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be non-null, because no null check is made here.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the list contents shift.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OptimalFiveViewHolder holder;
        // A null view means there is no recycled row, so the layout is inflated and a holder
        // built. Otherwise the holder is read back from the tag.
        if (view == null) {
            holder = new OptimalFiveViewHolder(activity);
            // Inflating with a null parent drops the root layout params; this is what the
            // InflateParams suppression covers.
            view = LayoutInflater.from(activity).inflate(R.layout.five_optimal_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.optimal_five_name_tv);
            holder.bidView = (TextView) view.findViewById(R.id.optimal_bid_tv);
            holder.bidVolView = (TextView) view.findViewById(R.id.optimal_bidvol_tv);
            view.setTag(holder);
        } else {
            holder = (OptimalFiveViewHolder) view.getTag();
        }
        holder.nameView.setText(items.get(i).label);
        holder.bidView.setText(items.get(i).price);
        holder.bidVolView.setText(items.get(i).volume);
        return view;
    }
}
