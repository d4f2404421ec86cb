/*
 * Plate click listener that RankResponseListener attaches to the rank adapter. It overrides
 * nothing and only keeps that response listener.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.adapter.listitem.PlateClickListener;

    class RankAdapterListener implements PlateClickListener {
        final RankResponseListener listener;
        RankAdapterListener(RankResponseListener listener){
            this.listener=listener;
        }
    }
