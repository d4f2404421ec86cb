/*
 * A three-step text sizer like CFAutoResizeTextView, with defaults of 17, 15 and 13 dp, reading
 * the same attribute array, and turning single-line mode on when built from XML.
 */
package com.selnotix.cwealth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.selnotix.cwealth.StyleableAttrs;
import com.selnotix.cwealth.util.DisplayUtils;
import com.selnotix.cwealth.util.Logger2;

/**
 * 能根据Text的长度自适应的TextView
 * 
 */
public class CFAutoResizeTextViewInRank extends TextView {

	private static final String TAG = CFAutoResizeTextViewInRank.class.getSimpleName();

	public static enum TextSizeState {
		Max_Size, Mid_Size, Small_Size;
	}

	private float maxTextSize;
	private float midTextSize;
	private float smallTextSize;

	private float currentTextSize ;

	private TextSizeState sizeState = TextSizeState.Max_Size;
	/**
	 * Set once a size has been picked for the current text; a text change in onDraw clears it.
	 */
	private boolean textSizeSettled = false;

	private CharSequence lastText = "";

	public CFAutoResizeTextViewInRank(Context context) {
		super(context);
		initSizes();
	}

	public CFAutoResizeTextViewInRank(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSizes();
		initAttrs(context, attrs);
	}

	/**
	 * 获取当前的字体大小
	 * 
	 * @param state
	 * @return
	 */
	private float getTextSizeForState(TextSizeState state) {
		return (state == TextSizeState.Max_Size ? maxTextSize : (state == TextSizeState.Mid_Size ? midTextSize
				: smallTextSize));
	}

	/**
	 * 找到文字能容纳的字体大小
	 * 
	 * @param text
	 * @return
	 */
	private String processText(final String text) {
		// 画笔
		final Paint textPaint = new Paint();
		textPaint.setTextSize(DisplayUtils.dpToPx(getContext(), maxTextSize));

		// Sizing restarts from max on every run, so a shorter text returns to the largest step.
		sizeState = TextSizeState.Max_Size;
		currentTextSize = maxTextSize;

		// textview的宽度
		int textMaxWidth = getAvailableWidth();
		// 文字的宽度
		float textWidth = textPaint.measureText(text);

		Logger2.debug(TAG, "processText::textWidth = " + textWidth + " textMaxWidth = " + textMaxWidth + " text = " + text);

		// 应该还没测量完
		if (textMaxWidth == 0 || textWidth == 0) {
			return text;
		}

		// 当文字的宽度大于textview的宽度的时候 降低字体大小
		while (textWidth >= textMaxWidth && sizeState != TextSizeState.Small_Size) {
			TextSizeState nextState = sizeState;
			if (sizeState == TextSizeState.Max_Size) {
				nextState = TextSizeState.Mid_Size;
			}

			// Tests sizeState rather than nextState, so only one step is taken per pass.
			if (sizeState == TextSizeState.Mid_Size) {
				nextState = TextSizeState.Small_Size;
			}

			sizeState = nextState;
			currentTextSize = getTextSizeForState(sizeState);
			textPaint.setTextSize(DisplayUtils.dpToPx(getContext(), currentTextSize));
			textWidth = textPaint.measureText(text);

			Logger2.debug(TAG, "processText::mCurrentSizeState = " + sizeState + " mCurrentTextSize = " + currentTextSize);
		}

		textSizeSettled = true;

		return text;
	}

	/**
	 * 初始化字体大小
	 */
	private void initSizes() {
		this.maxTextSize = 17;
		this.midTextSize = 15;
		this.smallTextSize = 13;
	}

	/**
	 * 初始化字体大小
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		try {
			final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CFAutoResizeTextView);

			// Attributes 0, 1 and 2 map to max, mid and small and are read as pixels, then stored
			// in dp. When an attribute is missing, the default dp size converted to pixels is
			// used, so the value is unchanged.
			maxTextSize = DisplayUtils.pxToDp(getContext(),
					a.getDimension(0, DisplayUtils.dpToPx(getContext(), (int)maxTextSize)));
			midTextSize = DisplayUtils.pxToDp(getContext(),
					a.getDimension(1, DisplayUtils.dpToPx(getContext(), (int)midTextSize)));
			smallTextSize = DisplayUtils.pxToDp(
					getContext(),
					a.getDimension(2, DisplayUtils.dpToPx(getContext(), (int)smallTextSize)));

			Logger2.debug(TAG, "initAttrs::mMaxTextSize = " + maxTextSize + " mMidTextSize = " + midTextSize + " mSmallTextSize = "
					+ smallTextSize);

			this.currentTextSize = maxTextSize;
			this.setTextDpSize(currentTextSize);
			// Only the XML constructor turns single-line mode on; the one-argument constructor
			// sets neither option.
			this.setSingleLine(true);
			this.setLines(1);

			a.recycle();
		} catch (Exception e) {
			Logger2.error(TAG, e.getMessage());
		}
	}

	/**
	 * 获取textview有效的宽度
	 * 
	 * @return
	 */
	private int getAvailableWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.TextView#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Logger2.debug(TAG, "onDraw::getAvailableWidth = " + getAvailableWidth() + " mTextSizeSettled = " + textSizeSettled);

		// 如果，文本与旧的不同
		if (!lastText.equals(this.getText().toString())) {
			textSizeSettled = false;
		}

		lastText = this.getText().toString();

		// 规划文字的长度
		if (!textSizeSettled) {
			// lastText was updated first, so this setText does not trigger another recompute on
			// the next draw.
			this.setText(processText(this.getText().toString()));
			this.setTextDpSize(currentTextSize);
		}

		super.onDraw(canvas);
	}

	/**
	 * Set the max text size, in dp.
	 * 
	 * @param maxTextSize
	 */
	public void setMaxTextDpSize(float maxTextSize) {
		// Stores the step only. It is used when the text next changes or the size is still
		// unsettled.
		this.maxTextSize = maxTextSize;
	}

	/**
	 * Set the mid text size, in dp
	 * 
	 * @param midTextSize
	 */
	public void setMidTextDpSize(float midTextSize) {
		this.midTextSize = midTextSize;
	}

	/**
	 * Set the small text size, in dp
	 * 
	 * @param smallTextSize
	 */
	public void setSmallTextDpSize(float smallTextSize) {
		this.smallTextSize = smallTextSize;
	}

	/**
	 * Set the current text size, in dp
	 * 
	 * @param size
	 */
	public void setTextDpSize(float size) {
		// Keeps currentTextSize in step with the size actually applied.
		this.currentTextSize = size;
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

}
