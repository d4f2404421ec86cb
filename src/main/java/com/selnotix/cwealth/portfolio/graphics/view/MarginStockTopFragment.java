/*
 * Shows one stock's margin data header. The constructor receives a name, code and marginType, the
 * layout is inflated once, and the view fields are bound. When marginType is 3, the
 * balance-to-market-value row is hidden. refreshData formats money amounts as a value plus unit
 * through ChartTextUtils and ratios through NumberFormatter. It colors each ratio by its sign and
 * caps very large margin growth to fixed text.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotix.cwealth.fragment.BaseFragment;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

public class MarginStockTopFragment  extends BaseFragment {
    private static final String LOG_TAG = MarginStockTopFragment.class.getSimpleName();


    private View rootView;

    private TextView titleView;
    private TextView dateView;
    private TextView marginView;
    //融资余额增长率
    private TextView marginRatioView;
    private TextView sharesView;
    //融券余额增长率
    private TextView sharesRatioView;
    private TextView purchasesView;
    private TextView paymentsView;

    private LinearLayout balanceLayout;
    //融资余额/流通市值 - 个股
    private TextView balanceView;

    private String stockName;

    private String stockCode;

    private int marginType;
    /**
     * With this constructor marginType stays 0, so the balance row is shown and filled.
     */
    public MarginStockTopFragment() {

    }

    public MarginStockTopFragment(String stockName, String stockCode, int marginType){
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.marginType = marginType;
    }

    /**
     * The view is found through the rootView field rather than the parameter, so rootView must
     * already be assigned, as inflateView does just before calling this.
     */
    private void bindViews(View view) {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        dateView = (TextView) rootView.findViewById(R.id.tv_date);
        marginView = (TextView) rootView.findViewById(R.id.tv_margin);
        //融资余额增长率
        marginRatioView = (TextView) rootView.findViewById(R.id.tv_updown_percent_for_margin);
        sharesView = (TextView) rootView.findViewById(R.id.tv_shares);
        //融券余额增长率
        sharesRatioView = (TextView) rootView.findViewById(R.id.tv_updown_percent_for_shares);
        purchasesView = (TextView) rootView.findViewById(R.id.tv_purchases);
        paymentsView = (TextView) rootView.findViewById(R.id.tv_payments);
        balanceLayout = (LinearLayout) rootView.findViewById(R.id.ll_balance_of_current_market_value);
        balanceView = (TextView) rootView.findViewById(R.id.tv_balance_of_current_market_value);
        // INVISIBLE hides the row but keeps its space in the layout. refreshData also skips
        // writing the balance text for this type.
        if(3==marginType){
            balanceLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater) {
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_margin_stock_top, containerView, false);
        bindViews(rootView);

        return rootView;
    }

    @Override
    protected void setupViews() {
    }

    /**
     * inflateView must have run first, so that the view fields are bound.
     */
    public void refreshData(String stockName,String stockCode,long date,long margin,float ratioForMargin,float shares,float ratioForShares,long purchases,long payments,float ratioForBalance) {
        Logger2.debug(LOG_TAG, "refreshData__ date = " + date + ", margin = " + margin + ", ratio_for_margin = " + ratioForMargin + ", shares = " + shares + ", ratio_for_shares = " + ratioForShares + ", purchases = " + purchases
                + ", payments = " + payments + ",ratio_for_balance_of_margin = " + ratioForBalance);

        // Each pair holds the formatted number and its unit, and they are joined without a
        // separator when shown.
        Pair<String,String> marginPair = ChartTextUtils.formatValueWithUnit(margin);
        Pair<String,String> purchasesPair = ChartTextUtils.formatValueWithUnit(purchases);
        Pair<String,String> paymentsPair = ChartTextUtils.formatValueWithUnit(payments);

        Logger2.debug(LOG_TAG,"name = " + stockName+","+"code = " +stockCode);
        // The title is replaced only when both the name and the code are non-empty. Otherwise the
        // layout's existing title text stays.
        if (!TextUtils.isEmpty(stockName)&&!TextUtils.isEmpty(stockCode)) {
            titleView.setText(stockName+ "（"+ stockCode+"）"+"融资数据");
        }

        dateView.setText(NumberFormatter.formatDate(date));

        marginView.setText(marginPair.first+marginPair.second);

        // Ratios strictly above 2.147483E9f show the fixed text in up_color instead of a
        // percentage. Float.compare ranks NaN above every number, so NaN also takes this branch.
        if (Float.compare(ratioForMargin,2.147483E9f) > 0 ) {
            Logger2.debug(LOG_TAG,"tnt__ rzyezdf > ");
            marginRatioView.setText("上涨超过10倍");
            marginRatioView.setTextColor(getResources().getColor(R.color.up_color));
        }else {
            Logger2.debug(LOG_TAG,"tnt__ rzyezdf < ");
            String ratioForMarginString = NumberFormatter.formatRatio(ratioForMargin);
            marginRatioView.setText(ratioForMarginString+"%");
            // Float.compare counts 0.0f as up but ranks -0.0f below 0.0f, so a ratio of -0.0f gets
            // down_color. For example, 3.5f is up and -1.2f is down.
            if(Float.compare(ratioForMargin,0)>=0){
                marginRatioView.setTextColor(getResources().getColor(R.color.up_color));
            }else {
                marginRatioView.setTextColor(getResources().getColor(R.color.down_color));
            }
        }

        // The shares value is formatted by ChartTextUtils with a precision chosen from marginType.
        // It is not split into a value and unit like the amounts above.
        String sharesString = ChartTextUtils.formatWithPrecision(marginType, shares);
        sharesView.setText(sharesString);
        String  ratioForSharesString = NumberFormatter.formatRatio(ratioForShares);
        sharesRatioView.setText(ratioForSharesString+"%");
        // The same sign rule applies here as for the margin ratio, but there is no cap for large
        // values.
        if(Float.compare(ratioForShares,0)>=0){
            sharesRatioView.setTextColor(getResources().getColor(R.color.up_color));
        }else {
            sharesRatioView.setTextColor(getResources().getColor(R.color.down_color));
        }

        purchasesView.setText(purchasesPair.first+purchasesPair.second);
        paymentsView.setText(paymentsPair.first+paymentsPair.second);

        // The value is shown with String.valueOf and no extra formatting, so 12.5f displays as
        // "12.5%". It is skipped for type 3, whose row bindViews made invisible.
        if(3!=marginType){
            balanceView.setText(String.valueOf(ratioForBalance) + "%");
        }


    }
}
