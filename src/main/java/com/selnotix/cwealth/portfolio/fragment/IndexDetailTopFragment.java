/*
 * Shows an index's quote fields: price, change, percent, open, previous close, high, low, turnover
 * and rise/fall/flat counts. update with wsData false draws everything at once. With wsData true
 * it compares the formatted price, change and percent with the previous data and runs a two-step
 * animation on each text that changed, giving the new data to an animation listener; if none
 * changed it draws directly. previousInfo is replaced after every update, so each comparison is
 * against the data passed just before. The activity is captured in onActivityCreated because
 * displayInfo reads its resources.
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

import com.selnotix.cwealth.bean.portfolio.IndexDetailInfo;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig.StockExchangeType;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.cwealth.widget.CFAutoResizeTextView;
import com.selnotix.stock.R;

/**
 * 指数详情界面的指数信息碎片
 */
public class IndexDetailTopFragment extends Fragment {
    static final String TAG = IndexDetailTopFragment.class.getSimpleName();

    private ImageView indicator;
    private CFAutoResizeTextView priceText;
    private TextView amountText;
    private TextView percentText;
    private TextView openPriceText;
    private TextView prevClosePriceText;
    private TextView highPriceText;
    private TextView lowPriceText;
    private TextView volumeText;
    private TextView riseNumText;
    private TextView fallNumText;
    private TextView equalNumText;

    /**
     * Set in onActivityCreated; displayInfo depends on it, so display must not run before that
     * callback.
     */
    private Activity activity;
    private IndexDetailInfo info;
    /**
     * Baseline for change detection: the data from the constructor or the previous update call.
     */
    private IndexDetailInfo previousInfo;

    public IndexDetailTopFragment() {
        this(null);
    }

    /**
     * Both fields point to the same object, so the first ws update compares against the
     * constructor's data.
     */
    public IndexDetailTopFragment(IndexDetailInfo info) {
        this.info = info;
        this.previousInfo = info;
    }

    private void bindViews(View contentView) {
        indicator = (ImageView) contentView.findViewById(R.id.iv_index_indicator);
        priceText = (CFAutoResizeTextView) contentView.findViewById(R.id.tv_index_price);
        amountText = (TextView) contentView.findViewById(R.id.tv_index_amount);
        percentText = (TextView) contentView.findViewById(R.id.tv_index_percent);
        openPriceText = (TextView) contentView.findViewById(R.id.tv_index_today_open);
        prevClosePriceText = (TextView) contentView.findViewById(R.id.tv_index_yes_close);
        highPriceText = (TextView) contentView.findViewById(R.id.tv_index_max_price);
        lowPriceText = (TextView) contentView.findViewById(R.id.tv_index_min_price);
        volumeText = (TextView) contentView.findViewById(R.id.tv_index_volume);
        riseNumText = (TextView) contentView.findViewById(R.id.tv_index_rise_num);
        fallNumText = (TextView) contentView.findViewById(R.id.tv_index_fall_num);
        equalNumText = (TextView) contentView.findViewById(R.id.tv_index_break_even_num);
    }

    /**
     * Null data does nothing. Values are compared after formatting, so two values that format to
     * the same text count as unchanged.
     */
    private void handleAutoUpdate(IndexDetailInfo data) {
        Logger2.debug(TAG, "-----------handleStockAutoUpdate-----------");

        if (data != null) {

            boolean hitItem1 = false;   // item1是否变化
            boolean hitItem2 = false;   // item2是否变化
            boolean hitItem3 = false;   // item3是否变化

            // Without earlier data, all three items are treated as changed and animate.
            if (previousInfo != null) {
                // item1
                if (!NumberFormatter.formatPrice(Float.valueOf(previousInfo.price))
                        .equals(NumberFormatter.formatPrice(Float.valueOf(data.price)))) {
                    hitItem1 = true;
                }

                // item2
                if (!NumberFormatter.formatPrice(Float.valueOf(previousInfo.updown_price))
                        .equals(NumberFormatter.formatPrice(Float.valueOf(data.updown_price)))) {
                    hitItem2 = true;
                }

                // item3
                if (!NumberFormatter.formatPrice(Float.valueOf(previousInfo.updown_percent))
                        .equals(NumberFormatter.formatPrice(Float.valueOf(data.updown_percent)))) {
                    hitItem3 = true;
                }
            } else {
                hitItem1 = true;
                hitItem2 = true;
                hitItem3 = true;
            }


            // Each changed item gets its own animator set and its own listener holding data, so
            // three changes produce three independent listeners.
            if (hitItem1) {
                AnimatorSet set = new AnimatorSet();

                ObjectAnimator anim1 = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.text_change_obj_anim_1);
                ObjectAnimator anim2 = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.text_change_obj_anim_2);

                set.addListener(new IndexValueAnimListener(this, data));
                // anim1 runs first and anim2 then runs on the same target; setTarget applies to
                // both.
                set.play(anim2).after(anim1);
                set.setTarget(priceText);
                set.start();

                Logger2.debug(TAG, "------------item 1 changed----------");
            }

            if (hitItem2) {
                AnimatorSet set = new AnimatorSet();

                ObjectAnimator anim1 = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.text_change_obj_anim_1);
                ObjectAnimator anim2 = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.text_change_obj_anim_2);

                set.addListener(new IndexValueAnimListener(this, data));
                set.play(anim2).after(anim1);
                set.setTarget(amountText);
                set.start();

                Logger2.debug(TAG, "------------item 2 changed----------");
            }

            if (hitItem3) {
                AnimatorSet set = new AnimatorSet();

                ObjectAnimator anim1 = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.text_change_obj_anim_1);
                ObjectAnimator anim2 = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.text_change_obj_anim_2);

                set.addListener(new IndexValueAnimListener(this, data));
                set.play(anim2).after(anim1);
                set.setTarget(percentText);
                set.start();

                Logger2.debug(TAG, "------------item 3 changed----------");
            }

            // 没有变化项时直接显示最新数据
            if (!hitItem1 && !hitItem2 && !hitItem3) {
                displayInfo(data);
            }
        }
    }

    /**
     * Zero change counts as rising: updown_price >= 0 uses the up colour for all three main texts,
     * and a negative value uses the down colour.
     */
    final void displayInfo(IndexDetailInfo data) {
        // 涨跌颜色
        if (data.updown_price >= 0) {
            priceText.setTextColor(activity.getResources().getColor(R.color.up_color));
            amountText.setTextColor(activity.getResources().getColor(R.color.up_color));
            percentText.setTextColor(activity.getResources().getColor(R.color.up_color));
        } else {
            priceText.setTextColor(activity.getResources().getColor(R.color.down_color));
            amountText.setTextColor(activity.getResources().getColor(R.color.down_color));
            percentText.setTextColor(activity.getResources().getColor(R.color.down_color));
        }

        priceText.setText(NumberFormatter.formatPrice(Float.valueOf(data.price)));
        Logger2.debug(TAG, "handleInfoDisplay::data.price = " + NumberFormatter.formatPrice(Float.valueOf(data.price)));
        amountText.setText(NumberFormatter.formatChange(data.updown_price));
        // The percent text is the formatted change with "%" appended.
        percentText.setText(NumberFormatter.formatChange(data.updown_percent) + "%");

        openPriceText.setText(NumberFormatter.formatPrice(Float.valueOf(data.open_price)));
        prevClosePriceText.setText(NumberFormatter.formatPrice(Float.valueOf(data.yest_close_price)));
        highPriceText.setText(NumberFormatter.formatPrice(Float.valueOf(data.high_price)));
        lowPriceText.setText(NumberFormatter.formatPrice(Float.valueOf(data.low_price)));

        // The first element and the second element of the pair are joined directly to form the
        // turnover text.
        Pair<String, String> totalVol = ChartTextUtils.formatAmountWithUnit(StockExchangeType.A, 4, data.turnover);
        volumeText.setText(totalVol.first + totalVol.second);

        // Shown as limit count/total; for example, up_max_num 12 and up_num 300 give "12/300".
        riseNumText.setText(String.valueOf(data.up_max_num) + "/" + String.valueOf(data.up_num));
        fallNumText.setText(String.valueOf(data.down_max_num) + "/" + String.valueOf(data.down_num));
        equalNumText.setText(String.valueOf(data.equal_num));
    }

    /**
     * info is replaced before it is drawn, and previousInfo only afterwards. This order lets
     * handleAutoUpdate still compare against the earlier data. Non-ws updates also become the
     * baseline for the next ws update.
     */
    public void update(IndexDetailInfo data, boolean wsData) {
        this.info = data;

        if (!wsData) {
            displayInfo(this.info);
        } else {
            handleAutoUpdate(this.info);
        }

        this.previousInfo = data;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();

        if (info != null) {
            displayInfo(info);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_index_details_top_part, null);
        bindViews(contentView);
        return contentView;
    }
}
