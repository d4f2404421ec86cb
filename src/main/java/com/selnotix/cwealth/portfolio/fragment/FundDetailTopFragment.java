/*
 * Shows a fund's quote on a detail screen: price, change and percent coloured by direction, plus
 * open, previous close, high, low and volume. Data given at construction fades in once the
 * activity exists. Later data arrives through update, which either draws it at once or, for live
 * data, animates the values whose text changed. previousInfo holds the data shown last, for that
 * comparison. Views are bound in onCreateView and the activity is taken in onActivityCreated, so
 * updates must come after both.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.FundDetails;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig.StockExchangeType;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

/**
 * 基金详情界面的基金行情碎片
 */
public class FundDetailTopFragment extends Fragment {
    /**
     * Fragment showing the fund quote on the stock detail screen; live updates animate the values
     * that changed, as IndexDetailTopFragment does for an index.
     */
    static final String TAG = FundDetailTopFragment.class.getSimpleName();

    /**
     * Root view inflated in onCreateView; the fade-in of onActivityCreated runs on it.
     */
    private View contentView;
    private ImageView indicator;
    private TextView stopText;
    private TextView priceText;
    private TextView amountText;
    private TextView percentText;
    private TextView openPriceText;
    private TextView prevClosePriceText;
    private TextView highPriceText;
    private TextView lowPriceText;
    private TextView volumeText;

    /**
     * Set only in onActivityCreated; animators and colours load through it, so animate and
     * updateFundDetails need it set.
     */
    private Activity activity;
    private FundDetails info;
    /**
     * Data from the update before the current one; handleFundAutoUpdate compares against it.
     */
    private FundDetails previousInfo;

    /**
     * Android recreates fragments through this constructor. With no data there is no fade-in, and
     * the first live update animates all three values.
     */
    public FundDetailTopFragment() {
        this(null);
    }

    public FundDetailTopFragment(FundDetails info) {
        this.info = info;
        // Starting previousInfo at the constructor data means a first live update with equal
        // values animates nothing.
        this.previousInfo = info;
    }

    private void bindViews(View view) {
        indicator = (ImageView) view.findViewById(R.id.iv_indicator);
        stopText = (TextView) view.findViewById(R.id.tv_stock_stop);
        priceText = (TextView) view.findViewById(R.id.tv_price);
        amountText = (TextView) view.findViewById(R.id.tv_amount);
        percentText = (TextView) view.findViewById(R.id.tv_percent);
        openPriceText = (TextView) view.findViewById(R.id.tv_today_open);
        prevClosePriceText = (TextView) view.findViewById(R.id.tv_yes_close);
        highPriceText = (TextView) view.findViewById(R.id.tv_max_price);
        lowPriceText = (TextView) view.findViewById(R.id.tv_min_price);
        volumeText = (TextView) view.findViewById(R.id.tv_volume);
    }

    /**
     * Each call builds its own set and listener, so three changed values run three separate sets,
     * each holding the same new data.
     */
    private void animate(View target, FundDetails data) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim1 = (ObjectAnimator) AnimatorInflater.loadAnimator(activity, R.animator.text_change_obj_anim_1);
        ObjectAnimator anim2 = (ObjectAnimator) AnimatorInflater.loadAnimator(activity, R.animator.text_change_obj_anim_2);
        set.addListener(new FundAutoUpdateAnimatorListener(this, data));
        set.play(anim2).after(anim1);
        set.setTarget(target);
        set.start();
    }

    /**
     * Compares price, change and percent as formatted text with the previous data and animates
     * the ones that changed; the animation listener then shows the new data.
     */
    final void handleFundAutoUpdate(FundDetails data) {
        Logger2.debug(TAG, "-----------handleFundAutoUpdate-----------");
        if (data == null) {
            return;
        }
        // With no previous data every value counts as changed.
        boolean priceChanged = true;
        boolean amountChanged = true;
        boolean percentChanged = true;
        if (previousInfo != null) {
            // Values are compared as formatted text, so a change below the shown precision does
            // not animate.
            priceChanged = !NumberFormatter.formatPrice(Float.valueOf(previousInfo.price))
                    .equals(NumberFormatter.formatPrice(Float.valueOf(data.price)));
            amountChanged = !NumberFormatter.formatPrice(Float.valueOf(previousInfo.updown_price))
                    .equals(NumberFormatter.formatPrice(Float.valueOf(data.updown_price)));
            percentChanged = !NumberFormatter.formatPrice(Float.valueOf(previousInfo.updown_percent))
                    .equals(NumberFormatter.formatPrice(Float.valueOf(data.updown_percent)));
        }
        if (priceChanged) {
            animate(priceText, data);
        }
        if (amountChanged) {
            animate(amountText, data);
        }
        if (percentChanged) {
            animate(percentText, data);
        }
        // When nothing visible changed no animation runs, so the other fields such as open, high,
        // low and volume are redrawn directly here.
        if (!priceChanged && !amountChanged && !percentChanged) {
            updateFundDetails(data);
        }
    }

    /**
     * Shows the fund quote; a suspended fund (status other than 0) is drawn in gray.
     */
    final void updateFundDetails(FundDetails data) {
        int color;
        // Any non-zero status takes the suspended path, with the stop label shown in place of
        // direction colours.
        if (data.status != 0.0f) {
            indicator.setVisibility(View.GONE);
            stopText.setVisibility(View.VISIBLE);
            color = activity.getResources().getColor(R.color.dark_gray);
        } else {
            indicator.setVisibility(View.GONE);
            stopText.setVisibility(View.GONE);
            // A change of exactly zero takes the up colour.
            color = activity.getResources().getColor(data.updown_price >= 0 ? R.color.up_color : R.color.down_color);
        }
        priceText.setTextColor(color);
        amountText.setTextColor(color);
        percentText.setTextColor(color);

        priceText.setText(NumberFormatter.formatPrice(Float.valueOf(data.price), NumberFormatter.TYPE_FUND));
        amountText.setText(NumberFormatter.formatChange(data.updown_price));
        percentText.setText(NumberFormatter.formatChange(data.updown_percent) + "%");
        openPriceText.setText(NumberFormatter.formatPrice(Float.valueOf(data.open_price), NumberFormatter.TYPE_FUND));
        prevClosePriceText.setText(NumberFormatter.formatPrice(Float.valueOf(data.yest_close_price), NumberFormatter.TYPE_FUND));
        highPriceText.setText(NumberFormatter.formatPrice(Float.valueOf(data.high_price), NumberFormatter.TYPE_FUND));
        lowPriceText.setText(NumberFormatter.formatPrice(Float.valueOf(data.low_price), NumberFormatter.TYPE_FUND));
        // Funds are derivative type 3.
        Pair<String, String> vol = ChartTextUtils.formatAmountWithUnit(StockExchangeType.A, 3, data.volume);
        if (vol != null) {
            volumeText.setText(vol.first + vol.second);
        }
    }

    /**
     * wsData picks the path: false draws at once, true goes through the change animations.
     * previousInfo is set only after handling, so the comparison sees the data from the call
     * before.
     */
    public void update(FundDetails data, boolean wsData) {
        this.info = data;
        if (!wsData) {
            updateFundDetails(this.info);
        } else {
            handleFundAutoUpdate(this.info);
        }
        this.previousInfo = data;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Data given at construction is faded in; the listener then shows it.
        if (info != null) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.loadAnimator(activity, R.animator.text_change_obj_anim_2);
            set.addListener(new FundDetailAnimatorListener(this, info));
            set.play(anim);
            set.setTarget(contentView);
            set.start();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's parameters are not applied; the
        // suppressed lint warning is about that.
        contentView = inflater.inflate(R.layout.fragment_fund_detail_top_part, null);
        bindViews(contentView);
        return contentView;
    }
}
