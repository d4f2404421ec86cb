/*
 * Runs before every frame while it is registered, so the stored size follows any layout change.
 * The size is kept on the fragment and also pushed to GLRenderer through a static setter, so the
 * last card measured sets it for every renderer.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.view.ViewTreeObserver;

import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;

/**
 * Saves the measured chart size on every pre-draw and passes it to GLRenderer. Returning true lets
 * the draw go ahead.
 */
class WindVanePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final WindVaneFragment fragment;

    WindVanePreDrawListener(WindVaneFragment windVaneFragment) {
        this.fragment = windVaneFragment;
    }

    @Override
    public boolean onPreDraw() {
        // Before the first measure pass, both values are 0 and are passed on as they are.
        this.fragment.chartHeight = this.fragment.chartLayout.getMeasuredHeight();
        this.fragment.chartWidth = this.fragment.chartLayout.getMeasuredWidth();
        GLRenderer.setStaticWindowSize(this.fragment.chartWidth, this.fragment.chartHeight);
        return true;
    }
}
