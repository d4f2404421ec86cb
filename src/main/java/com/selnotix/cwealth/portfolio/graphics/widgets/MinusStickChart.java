/*
 * Stick chart that draws one bar and one number label per StickEntry, colored by the sign of the
 * entry, and animates both for each new data set. setStickData starts an ObjectAnimator that
 * drives phase from 0 to 1 over 800 ms. Each setPhase call invalidates the view, and drawSticks
 * scales bar length and label value by phase, so bars grow out from their base while labels count
 * up from zero. Bar positions come from the base class's minValue, maxValue, height and top axis
 * margin.
 */
package com.selnotix.cwealth.portfolio.graphics.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.selnotix.cwealth.portfolio.position.StickEntry;
import com.selnotix.cwealth.util.DisplayUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatUtils;
import com.selnotix.stock.R;

import java.util.List;

public class MinusStickChart extends StickChartView {

	private static final String TAG = MinusStickChart.class.getSimpleName();
    private ObjectAnimator animator;
	/**
	 * Animation progress from 0 to 1. It starts at 0, so a draw before any setStickData shows flat
	 * bars and zero labels.
	 */
	float phase;

	public MinusStickChart(Context context) {
		super(context);
	}

	public MinusStickChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MinusStickChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawSticks(Canvas canvas) {
		try {
			
			List<StickEntry> data = super.getStickData();
			
			for(int i = 0; i < data.size(); i++){
				Logger2.debug(TAG, "data[" + i + "]::high = " + data.get(i).getHigh() + " low = " + data.get(i).getLow());
			}
			
			float maxStickWidth = super.getWidth() / super.getMaxStickDataNum() - DisplayUtils.dpToPx(this.getContext(), 30);
			float stickSpacing = DisplayUtils.dpToPx(this.getContext(), 5);
			
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			int fillColor = Color.RED;
			paint.setColor(fillColor);
			
			if(data != null) {
				// getWidth() and data.size() are ints, so this is integer division: a width of 700
				// with 3 entries gives 700/3 = 233, then 233/2 = 116, stored as 116.0.
				float stickWidth = super.getWidth() / data.size() / 2;
				// Bars start half a bar in from the left edge and step 2.05 bar widths apart; with
				// width 116, left is 58, then 295.8, then 533.6.
				float left = stickWidth / 2;

				for (int i = 0; i < data.size(); i++) {
					StickEntry entry = data.get(i);

					float y1,y2;
					//注：最高值、最低值对应的纵坐标
					y1 = (float) ((1 - ((entry.getHigh() - super.minValue) / (super.maxValue - super.minValue))) * super.getHeight() - super.getAxisMarginTop());
					y2 = (float) ((1 - ((entry.getLow() - super.minValue) / (super.maxValue - super.minValue))) * super.getHeight() - super.getAxisMarginTop());

					//零值的标记
					if(((StickEntry)data.get(i)).getLow() == 0 && ((StickEntry)data.get(i)).getHigh() == 0){
						paint.setColor(getResources().getColor(R.color.dialog_cancel_bg));
						paint.setTextSize(getResources().getDimension(R.dimen.number));
						
						// The one-decimal text of the raw value only decides whether the label
						// shifts 6 dp left; the printed text is formatted again from the value
						// times phase.
						String str = NumberFormatUtils.formatOneDecimal((float) ((StickEntry)data.get(i)).getLow());
						// Base mode prints two decimals with a percent sign and shifts labels
						// longer than 4 characters; otherwise it prints one decimal and shifts
						// labels longer than 5.
						if(super.getIsBase()){
							if (str.length() > 4){
							    canvas.drawText(NumberFormatUtils.formatTwoDecimals((float)(((StickEntry)data.get(i)).getLow()) * phase)+"%",
								left - DisplayUtils.dpToPx(this.getContext(), 6f),y1 - DisplayUtils.dpToPx(this.getContext(),12f),
								paint);
							}
							else{
								canvas.drawText(NumberFormatUtils.formatTwoDecimals((float)(((StickEntry)data.get(i)).getLow()) * phase)+"%",
											left,y1 - DisplayUtils.dpToPx(this.getContext(),12f),
											paint);
							}
						}
						else{
							if (str.length() > 5){
							    canvas.drawText(NumberFormatUtils.formatOneDecimal((float)((StickEntry)data.get(i)).getLow() * phase),
									left - DisplayUtils.dpToPx(this.getContext(),6f),
									y1 - DisplayUtils.dpToPx(this.getContext(),12f),
									paint);
							}
							else{
						        // In this branch a short label moves 6 dp right instead of staying
						        // at left.
						        canvas.drawText(NumberFormatUtils.formatOneDecimal((float)((StickEntry)data.get(i)).getLow() * phase),
									DisplayUtils.dpToPx(this.getContext(),6f)+left,y1 - DisplayUtils.dpToPx(this.getContext(),12f),
									paint);
							}
						}
					}
					
					//正值的标记
					if(((StickEntry)data.get(i)).getHigh() > 0){
						// Positive labels are drawn 20 dp below y2, the mapped low, in the inflow
						// color.
						paint.setColor(getResources().getColor(R.color.brunt_inflow_color));
						paint.setTextSize(getResources().getDimension(R.dimen.number));
						String str = NumberFormatUtils.formatOneDecimal((float) ((StickEntry)data.get(i)).getHigh());
						if(super.getIsBase()){
							if (str.length() > 4){
							    canvas.drawText(NumberFormatUtils.formatTwoDecimals((float)(((StickEntry)data.get(i)).getHigh()) * phase)+"%",
								left - DisplayUtils.dpToPx(this.getContext(),6f),DisplayUtils.dpToPx(this.getContext(),20f)+y2,
								paint);
							}
							else{
								canvas.drawText(NumberFormatUtils.formatTwoDecimals((float)(((StickEntry)data.get(i)).getHigh()) * phase)+"%",
										left,DisplayUtils.dpToPx(this.getContext(),20f)+y2,
										paint);
							}
						}
						else{
							if (str.length() > 5){
							    canvas.drawText(NumberFormatUtils.formatOneDecimal((float)(((StickEntry)data.get(i)).getHigh()) * phase),
									left - DisplayUtils.dpToPx(this.getContext(),6f),DisplayUtils.dpToPx(this.getContext(),20f)+y2,
									paint);
							}
							else{
							    canvas.drawText(NumberFormatUtils.formatOneDecimal((float)(((StickEntry)data.get(i)).getHigh()) * phase),
									left,DisplayUtils.dpToPx(this.getContext(),20f)+y2,
										paint);
							}
						}
					}
					
					//负值的标记
				    if(((StickEntry)data.get(i)).getLow() < 0){
						// Negative labels are drawn 12 dp above y1 in the outflow color.
						paint.setColor(getResources().getColor(R.color.brunt_outflow_color));
						paint.setTextSize(getResources().getDimension(R.dimen.number));
						
						String str = NumberFormatUtils.formatOneDecimal((float) ((StickEntry)data.get(i)).getLow());
						if(super.getIsBase()){
							if (str.length() > 4){
							    canvas.drawText(NumberFormatUtils.formatTwoDecimals((float)(((StickEntry)data.get(i)).getLow()) * phase)+"%",
							    		left-DisplayUtils.dpToPx(this.getContext(),6f),y1 - DisplayUtils.dpToPx(this.getContext(),12f),
										paint);
							}
							else{
							    canvas.drawText(NumberFormatUtils.formatTwoDecimals((float)(((StickEntry)data.get(i)).getLow()) * phase)+"%",
										left,y1 - DisplayUtils.dpToPx(this.getContext(),12f),
										paint);
							}
						}
						else{
							if(str.length() > 5){
							    canvas.drawText(NumberFormatUtils.formatOneDecimal((float)(((StickEntry)data.get(i)).getLow()) * phase),
										left - DisplayUtils.dpToPx(this.getContext(),6f),y1 - DisplayUtils.dpToPx(this.getContext(),12f),
										paint);
							}
							else{
							    canvas.drawText(NumberFormatUtils.formatOneDecimal((float)(((StickEntry)data.get(i)).getLow()) * phase),
										left,y1 - DisplayUtils.dpToPx(this.getContext(),12f),
										paint);
							}
						}
					}
					//注：正负值显示位置
					if(((StickEntry)data.get(i)).getLow() == 0 && ((StickEntry)data.get(i)).getHigh() == 0){
						// Bars reuse the paint color last set by the label blocks above, so those
						// blocks must stay first. For an all-zero entry y1 equals y2, so the rect
						// is a one-pixel line at the mapped zero.
						float rStartY = (1-phase) * y2 > y1 ? (1-phase) * y2 : y1;
					    canvas.drawRect(left, rStartY - 1, left + stickWidth, 
					    		y2,paint);
					}
					
					// Zero entries fail both this test and the low < 0 test, so they draw only the
					// line above. The top edge starts at (1 - phase) * y2 and rises to y1: with y1
					// = 50 and y2 = 100, phase 0.2 gives 80, while phase 0.6 gives 40, so y1 = 50
					// is used. The minus one keeps a one-pixel bar at phase 0.
					if(((StickEntry)data.get(i)).getHigh() > 0){
						float rStartY = (1-phase) * y2 > y1 ? (1-phase) * y2 : y1;
						canvas.drawRect(left, rStartY - 1, left + stickWidth,
								y2,paint);
					}else{
						if(((StickEntry)data.get(i)).getLow() < 0){
							// Negative bars hang from y1 and grow downward. The bottom edge is
							// phase * y2, held at no less than y1, so at phase 1 the bar reaches
							// y2; the plus one keeps a one-pixel bar at phase 0.
							float rStopY = phase * y2 > y1 ? phase * y2 : y1;
						    canvas.drawRect(left, y1, left + stickWidth, 
					    		rStopY + 1,paint);
						}
					}
					left += 2.05f * stickWidth;
				}
				
			}
			
		} catch (Exception e) {
			// Any exception while drawing is logged and swallowed, so the frame keeps whatever had
			// been drawn before the exception.
			Logger2.e(TAG, e != null ? e.toString() : null);
		}
	}
	
    public float getPhase() {
    	return phase;
    }
    
    /**
     * The animator reaches this setter through the property name "phase", so renaming it stops the
     * animation.
     */
    public void setPhase(float phase) {
    	this.phase = phase;
    	// Requests a redraw so each animation step repaints the bars and labels.
    	invalidate();
    }	
    
    @Override
    public void setStickData(List<StickEntry> initialData) {
	   // Every call restarts the 800 ms grow animation from phase 0, then hands the data to the
	   // base class.
	   animator = new ObjectAnimator();
	   animator = ObjectAnimator.ofFloat(this, "phase", 0f, 1.0f);
	   animator.setDuration(800);
	   animator.start();
	   super.setStickData(initialData);
    }
}
