package com.selnotix.cwealth.portfolio.ui;

import android.animation.Animator;

import com.selnotix.cwealth.bean.portfolio.StockDetails;
import com.selnotix.cwealth.util.Logger2;

/**
 * 股票涨跌额部分的数值动画事件监听器
 */
class ChangeAnimatorListener implements Animator.AnimatorListener {
    private final StockDetailsActivity activity;

    private final StockDetails details;

    ChangeAnimatorListener(StockDetailsActivity activity, StockDetails details) {

        this.activity = activity;
        this.details = details;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    /**
     * Animator also calls onAnimationEnd after a cancel, so the new details are bound whether the
     * animation finishes or is cancelled.
     */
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
