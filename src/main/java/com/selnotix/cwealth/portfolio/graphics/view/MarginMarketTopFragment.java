/*
 * Shows a margin-market header with a date, a margin amount and a change percentage. The layout is
 * inflated once and its views are cached, and refreshData fills them and colors the percentage by
 * its sign.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selnotix.cwealth.fragment.BaseFragment;
import com.selnotix.stock.R;

public class MarginMarketTopFragment extends BaseFragment {
    private View rootView;

    private TextView dateView;
    private TextView marginView;
    private TextView updownPercentView;

    private void bindViews() {
        dateView = (TextView) rootView.findViewById(R.id.tv_date);
        marginView = (TextView) rootView.findViewById(R.id.tv_margin);
        updownPercentView = (TextView) rootView.findViewById(R.id.tv_updown_percent);
    }

    @Override
    protected View inflateView(LayoutInflater inflater) {
        // Returning the cached root keeps the bound TextView fields pointing at the views on
        // screen.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_margin_market_top, containerView, false);
        bindViews();

        return rootView;
    }

    @Override
    protected void setupViews() {
    }

    /**
     * updownPercent must parse as a float. A non-numeric string makes Float.parseFloat throw
     * NumberFormatException, and that happens after the texts are already set. Zero counts as up,
     * so "0.00" gets up_color and "-0.5" gets down_color.
     */
    public void refreshData(String date, String margin, String updownPercent) {
        dateView.setText(date);
        marginView.setText(margin);
        updownPercentView.setText(updownPercent + "%");
        if (Float.parseFloat(updownPercent) >= 0) {
            updownPercentView.setTextColor(getResources().getColor(R.color.up_color));
        } else {
            updownPercentView.setTextColor(getResources().getColor(R.color.down_color));
        }
    }
}
