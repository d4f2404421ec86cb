/*
 * A horizontal scroll view that records its latest scroll position and forwards each scroll change
 * to the listeners added through addScrollListener. It routes touches through a GestureDetector
 * whose handler is built with this view, and touches reach the normal scrolling code only while
 * mIsHoriMove is true.
 */
package com.selnotix.cwealth.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.selnotix.cwealth.util.Logger2;

public class CFHoriScrollView extends HorizontalScrollView {

	static final String TAG = CFHoriScrollView.class.getSimpleName();

	// 手势
	private GestureDetector mGestureDetector;

	/**
	 * Field initializers run before the constructor body, so this handler exists when each
	 * constructor creates the detector.
	 */
	private GestureDetector.OnGestureListener onGestureListener = new GestureHandler(this);

	// 是否是左右移动
	boolean mIsHoriMove = false;

	ScrollListenerDispatcher mScrollListeners = new ScrollListenerDispatcher();

	/**
	 * 当前的x
	 */
	private int mCurrentX;

	/**
	 * 当前的y
	 */
	private int mCurrentY;

	public CFHoriScrollView(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(context, onGestureListener);
	}

	public CFHoriScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, onGestureListener);
	}

	public CFHoriScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector = new GestureDetector(context, onGestureListener);
	}

	public void addScrollListener(ScrollListener listener) {
		mScrollListeners.addListener(listener);
	}

	public int getCurrentX() {
		return mCurrentX;
	}

	public int getCurrentY() {
		return mCurrentY;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		this.mCurrentX = x;
		this.mCurrentY = y;

		Logger2.debug(TAG, "onScrollChanged::mCurrentX = " + mCurrentX + " mCurrentY = " + mCurrentY);
		// super.onScrollChanged runs only inside this check, after the listeners have been told.
		if (mScrollListeners != null) {
			mScrollListeners.dispatchScrollChanged(x, y, oldX, oldY);
			super.onScrollChanged(x, y, oldX, oldY);
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		Logger2.debug(TAG, "onTouchEvent::mIsHoriMove = " + mIsHoriMove);
		// While mIsHoriMove is false the event skips normal scrolling. The return value always
		// comes from the gesture detector, not from super.
		if (mIsHoriMove) {
			super.onTouchEvent(event);
		}

		return mGestureDetector.onTouchEvent(event);
	}
}
