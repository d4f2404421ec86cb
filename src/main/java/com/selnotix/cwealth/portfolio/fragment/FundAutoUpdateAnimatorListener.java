/*
 * Delays applying a fund update until an animation ends. The details captured at construction are
 * passed to the fragment's updateFundDetails in onAnimationEnd, while the other callbacks only log
 * or do nothing.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.animation.Animator;

import com.selnotix.cwealth.bean.portfolio.FundDetails;
import com.selnotix.cwealth.util.Logger2;

class FundAutoUpdateAnimatorListener implements Animator.AnimatorListener {
	final FundDetailTopFragment fragment;
	final FundDetails details;
	FundAutoUpdateAnimatorListener(FundDetailTopFragment fragment, FundDetails details) {
		this.fragment = fragment;
		this.details = details;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		Logger2.debug(FundDetailTopFragment.TAG, "handleFundAutoUpdate::onAnimationEndxx");
		// Animator also calls onAnimationEnd after a cancel, so a cancelled animation still
		// applies these details.
		fragment.updateFundDetails(details);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
		Logger2.debug(FundDetailTopFragment.TAG, "handleFundAutoUpdate::onAnimationStartxx");
	}
}
