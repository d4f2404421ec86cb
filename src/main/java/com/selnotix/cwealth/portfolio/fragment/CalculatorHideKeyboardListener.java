/*
 * Touch handler that hides the soft keyboard whenever the watched view is touched, using that
 * view's window token.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selnotix.cwealth.util.Logger2;

class CalculatorHideKeyboardListener implements View.OnTouchListener {
    final NewStockCalculatorFragment calculatorFragment;
    CalculatorHideKeyboardListener(NewStockCalculatorFragment fragment) {
        calculatorFragment = fragment;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        Logger2.debug(NewStockCalculatorFragment.TAG, "mCurrentView___onTouch()");
        // The service is looked up through the fragment's activity on every touch. If it is
        // unavailable, the keyboard is left as it is.
        InputMethodManager inputManager = (InputMethodManager) calculatorFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        // Returning false never consumes the touch, so the view still scrolls, clicks or passes
        // the event on as usual.
        return false;
    }
}
