/*
 * Shows an account summary header with a date, account value, change percentage and trade rate.
 * The layout is inflated once and the text views are cached, and refreshData later fills them and
 * colors the change value by its sign.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selnotix.cwealth.fragment.BaseFragment;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

public class AccountTopFragment extends BaseFragment {
    private static final String LOG_TAG = AccountTopFragment.class.getSimpleName();

    /**
     * This view is cached so that repeated inflateView calls return the same view and the bound
     * TextView fields stay valid.
     */
    private View rootView;

    private TextView dateView;
    private TextView updownValueView;
    private TextView accountValueView;
    private TextView tradeRateValueView;

    private void bindViews(View view) {
        dateView = (TextView) view.findViewById(R.id.tv_date);
        accountValueView = (TextView) view.findViewById(R.id.tv_account_value);
        updownValueView = (TextView) view.findViewById(R.id.tv_updown_value);
        tradeRateValueView = (TextView) view.findViewById(R.id.tv_account_trade_rate_value);

    }

    @Override
    protected View inflateView(LayoutInflater inflater) {
        if (rootView != null) {
            return rootView;
        }
        // With attachToRoot false, the inflated layout gets its layout parameters from
        // containerView but is not added to it here.
        rootView = inflater.inflate(R.layout.fragment_account_top, containerView, false);
        bindViews(rootView);

        return rootView;
    }

    @Override
    protected void setupViews() {
    }

    /**
     * inflateView must have run first, or the TextView fields are still null. The change and rate
     * strings are shown with "%" appended exactly as passed in.
     */
    public void refreshData(String date, String accountValue, String updownValue, String rate) {
        dateView.setText(date);
        accountValueView.setText(accountValue);
        updownValueView.setText(updownValue + "%");
        tradeRateValueView.setText(rate + "%");
        // If parsing fails, the value stays 0, so unparseable text is logged and drawn in the
        // neutral dark_gray. For example, "1.2" gives up_color, "-0.8" gives down_color, and "--"
        // gives dark_gray.
        float updownValueFloat = 0.f;
        try {
            updownValueFloat = Float.parseFloat(updownValue);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "refreshData::parse updown exception! exception = " + e.toString());
        }
        if (updownValueFloat > 0.f) {
            updownValueView.setTextColor(getResources().getColor(R.color.up_color));
        } else if (updownValueFloat == 0.f) {
            updownValueView.setTextColor(getResources().getColor(R.color.dark_gray));
        } else {
            updownValueView.setTextColor(getResources().getColor(R.color.down_color));
        }
    }
}
