/*
 * Checks each touch against the filter layout's on-screen rectangle. An ACTION_DOWN that lands
 * inside it clicks the filter layout and dismisses the sort popup.
 */
package com.selnotix.cwealth.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.selnotix.cwealth.util.Logger2;

class BankFinancialTouchListener implements View.OnTouchListener {
    final BankFinancialFragment fragment;

    BankFinancialTouchListener(BankFinancialFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger2.verbose(BankFinancialFragment.logTag, "onTouch::v = " + v + " event = " + event);
        Rect buttonRect = new Rect();

        fragment.filterLayout.getGlobalVisibleRect(buttonRect);

        // Raw coordinates are screen-based, which matches getGlobalVisibleRect, and their
        // fractions are dropped, so a touch at 120.8 is tested as 120.
        if (buttonRect.contains(Float.valueOf(event.getRawX()).intValue(),
                Float.valueOf(event.getRawY()).intValue())) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Logger2.verbose(BankFinancialFragment.logTag, "onTouch::filter button on touched");

                fragment.filterLayout.performClick();
                fragment.sortPopup.dismiss();

            }
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }

}
