/*
 * Listens to one value animation of IndexDetailTopFragment and carries the data that animation was
 * started for, so each animation shows the data it was started with.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.animation.Animator;

import com.selnotix.cwealth.bean.portfolio.IndexDetailInfo;
import com.selnotix.cwealth.util.Logger2;

/**
 * 指数详情中最新价、涨跌额和涨跌幅的数值动画事件监听器：动画结束后显示新数据
 */
class IndexValueAnimListener implements Animator.AnimatorListener {
    private final IndexDetailTopFragment fragment;

    private final IndexDetailInfo data;

    IndexValueAnimListener(IndexDetailTopFragment fragment, IndexDetailInfo data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Logger2.debug(IndexDetailTopFragment.TAG, "handleAutoUpdate::onAnimationEnd");
        fragment.displayInfo(data);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Logger2.debug(IndexDetailTopFragment.TAG, "handleAutoUpdate::onAnimationStart");
    }
}
