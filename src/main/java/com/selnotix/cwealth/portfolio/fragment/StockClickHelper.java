/*
 * A single static entry point that builds the stock details intent from a Stock and starts it with
 * the given context.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Context;
import android.content.Intent;

import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;

/**
 * Opens the details screen of a stock tapped in a rank list, with the same extras as the other
 * rank lists send.
 */
class StockClickHelper {

    static void openStockDetail(Context context, Stock stock) {
        // A missing context or stock makes the tap do nothing, without throwing.
        if (context == null || stock == null) {
            return;
        }
        Intent intent = new Intent(context, StockDetailsActivity.class);
        intent.putExtra("uniq_key", stock.uniq_key);
        // Derived from prd_type through NumberFormatter rather than fixed, unlike
        // RankChildClickCallback.
        intent.putExtra("DerivativeType", NumberFormatter.toDerivativeType(stock.prd_type));
        intent.putExtra("code_for_details", stock.code);
        intent.putExtra("name_for_details", stock.name);
        intent.putExtra("family_for_details", stock.family);
        Logger2.debug("StockClickHelper", "openStockDetail uniq_key = " + stock.uniq_key + " type = " + stock.prd_type);
        context.startActivity(intent);
    }
}
