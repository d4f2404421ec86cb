/*
 * Groups int arrays of attribute ids as constants; a view passes one to obtainStyledAttributes and
 * reads each value back by its index.
 */
package com.selnotix.cwealth;

import com.selnotix.stock.R;

/**
 * Attribute sets of the app's own views, for obtainStyledAttributes; the index of each attribute
 * in its array is the index the view reads it by.
 */
public final class StyleableAttrs {

    /** CFAutoResizeTextView: 0 max, 1 mid and 2 small text size. */
    public static final int[] CFAutoResizeTextView = {
            R.attr.maxTextSize, R.attr.midTextSize, R.attr.smallTextSize
    };

    /**
     * Private so this constants-only class is never instantiated.
     */
    private StyleableAttrs() {
    }
}
