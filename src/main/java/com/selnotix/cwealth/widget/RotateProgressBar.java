package com.selnotix.cwealth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.lang.reflect.Field;

public class RotateProgressBar extends ProgressBar {
	protected int frameDelay;
	protected Drawable indeterminateDrawable;
	protected long lastFrameTime;
	protected int rotation = 0;

	public RotateProgressBar(Context paramContext) {
		super(paramContext);
		initFrameDelay();
	}

	public RotateProgressBar(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		initFrameDelay();
	}

	public RotateProgressBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		initFrameDelay();
	}

	/**
	 * Attempts to derive the frame delay from the mDuration field of ProgressBar
	 */
	private void initFrameDelay(){
		frameDelay = 200;
		try{
			Field localField = ProgressBar.class.getDeclaredField("mDuration");

			if (localField != null){
				localField.setAccessible(true);
				// The frame delay is one twelfth of the ProgressBar's private animation duration,
				// rounded, to match the twelve 30-degree steps per turn. For example, a 3500 ms
				// duration gives a 292 ms delay. If reflection fails, the delay stays at 200 ms.
				frameDelay = (int)(0.5F + localField.getInt(this) / 12.0F);
			}
		}
		catch (Exception ex){
			// ignore
		}
	}

	/**
	 * Does nothing; redrawing is scheduled by onDraw
	 */
	@Override
	public void invalidateDrawable(Drawable paramDrawable){
	}

	/**
	 * Draws the indeterminate drawable in a new fashion
	 *
	 */
	@Override
	protected synchronized void onDraw(Canvas paramCanvas){
		if (this.indeterminateDrawable == null){
			return;
		}
		final Drawable localDrawable = this.indeterminateDrawable;
		localDrawable.draw(paramCanvas);

		// Determine the time since the last frame until now
		final long deltaTime = SystemClock.uptimeMillis() - this.lastFrameTime;

		// If it has been less than our frame delay, just update the displayed frame after the delay
		if (deltaTime < this.frameDelay){
			// Calls that come early only reschedule for the remaining time, so the rotation
			// advances at most once per frameDelay no matter how often draw is requested.
			postInvalidateDelayed(this.frameDelay - deltaTime);
		}
		else{
			// At this point it has been a long time since our last frame
			// so set the current time to be the time of the current frame
			this.lastFrameTime = SystemClock.uptimeMillis();

			// The new rotation should appear to be 30 degrees further than the last one
			// Once it goes all the way around, reset it to 0 degrees
			rotation += 30;
			if (rotation >= 360)
			{
				rotation = 0;
			}

			// Set the level based on the rotation and schedule the next frame
			final float newLevel = 10000 * rotation / 360.0F;

			localDrawable.setLevel((int)newLevel);

			postInvalidateDelayed(this.frameDelay);
		}
	}
	@Override
	public synchronized void setIndeterminate(boolean paramBoolean){
		super.setIndeterminate(paramBoolean);
		if (paramBoolean)
			this.indeterminateDrawable = getIndeterminateDrawable();
	}
	@Override
	public void setIndeterminateDrawable(Drawable paramDrawable){
		super.setIndeterminateDrawable(paramDrawable);
		if (isIndeterminate())
			indeterminateDrawable = paramDrawable;
	}
}
