/*
 * When the third calculator field loses focus, the fragment checks the field, applies its value
 * and refreshes the input state, in that order. Gaining focus does nothing.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.view.View;

class CalculatorThirdFieldFocusListener implements View.OnFocusChangeListener {
    final NewStockCalculatorFragment calculatorFragment;
    CalculatorThirdFieldFocusListener(NewStockCalculatorFragment fragment) {
        calculatorFragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            calculatorFragment.checkThirdField();
            calculatorFragment.applyThirdField();
            calculatorFragment.refreshInputState();
        }

    }
}
