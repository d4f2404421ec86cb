/*
 * Animator listener that passes the list it was built with to MarketFragment.handleAutoUpdate when
 * the animation ends. Android also calls onAnimationEnd after a cancel, so a cancelled animation
 * still triggers the update. Start only logs.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.animation.Animator;

import com.selnotix.cwealth.util.Logger2;

import java.util.List;

class TextChangeAnimListener1 implements Animator.AnimatorListener {

	final MarketFragment fragment;
	final List list;

	TextChangeAnimListener1(MarketFragment fragment, List list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		Logger2.info(MarketFragment.TAG,
				"--------handleAutoUpdate::onAnimationEnd----------");
		fragment.handleAutoUpdate(list);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
		Logger2.info(MarketFragment.TAG,
				"handleAutoUpdate::onAnimationStartxx");
	}
}
