/*
 * Fills the bank preference grid with one cell per entry in BankAndCurrencyData.bankNames. Each
 * cell shows the bank's full icon when BankPrefActivity.checkedStates marks it selected, and the
 * alternate small icon otherwise. The grid therefore mirrors the selection that
 * BankPrefItemClickListener edits. The icon arrays and checkedStates are read at the same position
 * as bankNames, so each must be at least as long as bankNames.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnotix.cwealth.data.BankAndCurrencyData;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

class BankPrefAdapter extends BaseAdapter {
    
    final BankPrefActivity activity;
    
    BankPrefAdapter(final BankPrefActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public int getCount() {
        return BankAndCurrencyData.bankNames.length;
    }
    @Override
    public Object getItem(int position) {
        return BankAndCurrencyData.bankNames[position];
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger2.a("BankPrefActivity", "Adapter getView position=" + position + ",selCount=" + activity.checkedCount);
        // A fresh cell is inflated on every call and convertView is never reused, which is why the
        // ViewHolder lint check is suppressed.
        LinearLayout linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.grid_item_bank_pref, null);
        // Converts 112 dp to pixels, so cells keep the same physical height on screens of any
        // density.
        int viewHeight = CommonUtils.dipToPx(activity.getBaseContext(),112.0F);
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, viewHeight));
        ImageView temp = (ImageView) linearLayout.findViewById(R.id.grid_image);
        if(activity.checkedStates[position])
            temp.setImageResource(BankAndCurrencyData.bankIcons[position]);
        else
            temp.setImageResource(BankAndCurrencyData.bankSmallIconsAlt[position]);
        return linearLayout;
    }
}
