/*
 * Click handler on the no-portfolio screen that opens the stock search screen, using the
 * fragment's host activity to build and launch the intent.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Intent;
import android.view.View;

import com.selnotix.cwealth.portfolio.ui.StockSearchActivity;

class AddPortClickListener implements View.OnClickListener {
    final NoPortfolioFragment fragment;

    AddPortClickListener(NoPortfolioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The host activity serves as both the intent context and the launcher, so getActivity()
        // must not be null when the click arrives.
        Intent intent = new Intent(fragment.getActivity(), StockSearchActivity.class);
        fragment.getActivity().startActivity(intent);
    }
}
