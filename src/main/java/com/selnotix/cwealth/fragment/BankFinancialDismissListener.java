/*
 * When the sort popup closes, recolours the sort label from the current sort icon: red when
 * sortIconResId is icon_sort_2_720, and the normal item-title colour otherwise. The colour is read
 * from sortIconResId at dismissal, so that field must be set before the popup is dismissed.
 */
package com.selnotix.cwealth.fragment;

import android.widget.PopupWindow;

import com.selnotix.stock.R;
import com.selnotix.cwealth.util.Logger2;

class BankFinancialDismissListener implements PopupWindow.OnDismissListener {

    final BankFinancialFragment fragment;

    BankFinancialDismissListener(BankFinancialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        Logger2.verbose(BankFinancialFragment.logTag,
                "onDismiss mOrderImageBackgroudId = " + fragment.sortIconResId);
        fragment.sortTextView
                .setTextColor(fragment.getResources().getColor(
                        fragment.sortIconResId == R.drawable.icon_sort_2_720 ? R.color.red : R.color.internet_item_title));
    }
}
