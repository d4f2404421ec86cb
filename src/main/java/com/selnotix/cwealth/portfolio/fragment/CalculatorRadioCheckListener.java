/*
 * Records which of the calculator's two option buttons is checked by copying that button's tag
 * string into the fragment's selectedOption.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.widget.RadioGroup;

class CalculatorRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final NewStockCalculatorFragment calculatorFragment;
    CalculatorRadioCheckListener(NewStockCalculatorFragment fragment) {
        calculatorFragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id that matches neither button leaves selectedOption unchanged. The cast
        // expects each button's tag to be a String.
        if (checkedId == calculatorFragment.firstOptionButton.getId()) {
            calculatorFragment.selectedOption = (String) calculatorFragment.firstOptionButton.getTag();
        } else if (checkedId == calculatorFragment.secondOptionButton.getId()) {
            calculatorFragment.selectedOption = (String) calculatorFragment.secondOptionButton.getTag();
        }

    }
}
