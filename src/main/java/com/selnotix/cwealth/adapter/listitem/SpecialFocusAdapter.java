/*
 * Shows special focus items, one row per item with its title and content. The list reference is
 * final, so changes come only through the list passed to the constructor.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.StockSpecialFocus;
import com.selnotix.stock.R;

import java.util.List;

/**
 * 股票详情中特别关注区域的列表：每行一个关注项的标题和内容
 */
public class SpecialFocusAdapter extends BaseAdapter {

    private final Context context;
    private final List<StockSpecialFocus> focusList;

    public SpecialFocusAdapter(Context context, List<StockSpecialFocus> focusList) {
        this.context = context;
        this.focusList = focusList;
    }

    @Override
    public int getCount() {
        // A null list shows as no rows.
        return focusList != null ? focusList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return focusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused, and both texts are set again, so no text from its previous
            // item remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_special_focus, null);
        }
        StockSpecialFocus focus = focusList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(focus.title);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(focus.content);
        return convertView;
    }
}
