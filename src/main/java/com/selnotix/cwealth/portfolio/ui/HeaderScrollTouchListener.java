/*
 * Touch listener that passes every event it receives to the hs_view horizontal scroll view in the
 * activity's header layout. It reports the event as consumed only when the finger moved further
 * horizontally than vertically since the previous event.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.selnotix.stock.R;

class HeaderScrollTouchListener implements View.OnTouchListener {
    final NewStockSubjectActivity_bak activity;
    /**
     * Coordinates of the previous event. They start at 0, so the first delta is measured from the
     * origin.
     */
    private float lastX;
    private float lastY;

    HeaderScrollTouchListener(NewStockSubjectActivity_bak activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        float xDistance, yDistance;
        xDistance = event.getX() - lastX;
        yDistance = event.getY() - lastY;
        lastX = event.getX();
        lastY = event.getY();

        HorizontalScrollView hsv = (HorizontalScrollView) activity.headLayout.findViewById(R.id.hs_view);
        hsv.onTouchEvent(event);
        // Example: a move with dx 12 and dy -5 gives 12 - 5 > 0 and returns true. Equal horizontal
        // and vertical movement returns false.
        if (Math.abs(xDistance) - Math.abs(yDistance) > 0)
            return true;
        else
            return false;
    }
}
