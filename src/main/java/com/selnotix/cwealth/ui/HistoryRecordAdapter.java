/*
 * Feeds a list of HistoryRecord trade entries to an Android list view. Each row shows the date and
 * time of the entrusted timestamp, the stock name and code, a signed quantity, the price and a
 * status label. Rows are inflated once and reused through a HistoryRecordViewHolder kept in the
 * view's tag. setRecords swaps the whole list and asks the list to redraw, and a null list shows
 * as empty.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.business.HistoryRecord;
import com.selnotix.stock.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class HistoryRecordAdapter extends BaseAdapter {
    List<HistoryRecord> records;
    final HistoryRecordActivity activity;

    public HistoryRecordAdapter(HistoryRecordActivity activity, List records2) {
        super();
        this.activity = activity;
        this.records = records2;
    }

    @SuppressLint("SimpleDateFormat")
    public void setDateTime(TextView dataV, TextView timeV, long timestamp) {
        Date date = new Date(timestamp);
        String template = "yyyy/MM/dd HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(template);
        String data = format.format(date).split(" ")[0];
        String time = format.format(date).split(" ")[1];
        dataV.setText(data);
        timeV.setText(time);
    }

    /**
     * Stores the given list reference itself and triggers a redraw; passing null makes getCount
     * return 0 and getItem return null.
     */
    public void setRecords(List<HistoryRecord> records2) {
        this.records = records2;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null, but a position outside a non-null list throws from List.get.
        return records != null ? records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids move when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        HistoryRecordViewHolder viewHolder = null;
        // On first use of a row view, inflate the layout, look up all seven text views once and
        // keep them in the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_history_record, null);
            viewHolder = new HistoryRecordViewHolder(activity);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.history_record_item_data);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.history_record_item_time);
            viewHolder.stockNameView = (TextView) convertView.findViewById(R.id.history_record_item_stock_name);
            viewHolder.stockNoView = (TextView) convertView.findViewById(R.id.history_record_item_stock_no);
            viewHolder.numView = (TextView) convertView.findViewById(R.id.history_record_item_num);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.history_record_item_price);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.history_record_item_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryRecordViewHolder) convertView.getTag();
        }
        // trust_timestamp is multiplied by 1000, so it is read as seconds: a value of 1,000
        // becomes 1,000,000 ms for the Date.
        setDateTime(viewHolder.dateView, viewHolder.timeView, records.get(position).trust_timestamp * 1000L);
        viewHolder.stockNameView.setText(records.get(position).name);
        viewHolder.stockNoView.setText(records.get(position).code);
        // Trade type "b" shows past_num with a plus sign and "s" with a minus sign; for example,
        // 200 of type "s" shows "-200".
        if (records.get(position).trade_type.equals("b")) {
            viewHolder.numView.setText("+" + String.valueOf(records.get(position).past_num));
        } else if (records.get(position).trade_type.equals("s")) {
            viewHolder.numView.setText("-" + String.valueOf(records.get(position).past_num));
        }
        viewHolder.priceView.setText(String.valueOf(records.get(position).past_price));
        // Maps trade_status to its label: -1 is a cancel by the user, -2 a cancel by the system, 0
        // a pending order and 1 a filled trade.
        switch (records.get(position).trade_status) {
            case -1:
                viewHolder.statusView.setText("主动撤单");
                break;
            case -2:
                viewHolder.statusView.setText("系统撤单");
                break;
            case 0:
                viewHolder.statusView.setText("挂单");
                break;
            case 1:
                viewHolder.statusView.setText("成交");
                break;
        }
        return convertView;
    }

}
