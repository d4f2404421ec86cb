/*
 * Waits for the change-percent number animation to end and then binds the StockDetails captured at
 * construction with bindStockDetails, so the page shows the new values only after the animation.
 * Start and end are logged.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.animation.Animator;

import com.selnotix.cwealth.bean.portfolio.StockDetails;
import com.selnotix.cwealth.util.Logger2;

/**
 * 股票涨跌幅部分的数值动画事件监听器
 */
class PercentAnimListener implements Animator.AnimatorListener {
    private final StockDetailsActivity activity;

    private final StockDetails details;

    PercentAnimListener(StockDetailsActivity activity, StockDetails details) {

        this.activity = activity;
        this.details = details;
    }

    /**
     * Cancel does nothing; binding happens only in onAnimationEnd.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Logger2.info(StockDetailsActivity.TAG, "handleStockAutoUpdate::onAnimationEndxx");
        activity.bindStockDetails(details);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {
        Logger2.info(StockDetailsActivity.TAG, "handleStockAutoUpdate::onAnimationStartxx");
    }

}
