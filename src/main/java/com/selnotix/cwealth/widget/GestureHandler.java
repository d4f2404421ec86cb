/*
 * Shares one flag, mIsHoriMove, with its CFHoriScrollView: this handler writes it and the view
 * reads it.
 */
package com.selnotix.cwealth.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Decides for a CFHoriScrollView whether a drag is horizontal: each touch starts undecided, and
 * the first scroll that moves more sideways than up or down lets the view scroll itself for the
 * rest of that touch.
 */
class GestureHandler extends GestureDetector.SimpleOnGestureListener {

	final CFHoriScrollView scrollView;

	GestureHandler(CFHoriScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Clearing the flag here keeps one drag's decision from carrying over into the next touch.
		scrollView.mIsHoriMove = false;
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// distanceX and distanceY are the movement since the previous scroll event; 12 and -5 make
		// the drag horizontal. Once set, the flag stays true even if later moves are vertical.
		if (!scrollView.mIsHoriMove && Math.abs(distanceX) > Math.abs(distanceY)) {
			scrollView.mIsHoriMove = true;
		}
		return scrollView.mIsHoriMove;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling counts as handled only during a horizontal drag.
		return scrollView.mIsHoriMove;
	}
}
