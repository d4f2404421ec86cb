/*
 * Waits for an animation on a FundDetailTopFragment to finish, then hands the held FundDetails to
 * the fragment's handleFundAutoUpdate. Start only logs, and cancel and repeat do nothing.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.animation.Animator;

import com.selnotix.cwealth.bean.portfolio.FundDetails;
import com.selnotix.cwealth.util.Logger2;

class FundDetailAnimatorListener implements Animator.AnimatorListener {

	final FundDetailTopFragment fragment;
	final FundDetails details;

	FundDetailAnimatorListener(FundDetailTopFragment fragment, FundDetails details) {
		this.fragment = fragment;
		this.details = details;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		Logger2.info(FundDetailTopFragment.TAG,
				"handleFundAutoUpdate::onAnimationEndxx");
		fragment.handleFundAutoUpdate(details);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
		Logger2.info(FundDetailTopFragment.TAG,
				"handleFundAutoUpdate::onAnimationStartxx");
	}
}
