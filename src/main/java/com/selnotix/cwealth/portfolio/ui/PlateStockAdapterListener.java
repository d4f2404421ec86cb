/*
 * Adapter listener that PlateStockResponseListener gives to PlateDetailAdapter. It overrides
 * nothing and only keeps that response listener.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.adapter.listitem.PlateAdapterListener;

    class PlateStockAdapterListener implements PlateAdapterListener {
        final PlateStockResponseListener listener;
        PlateStockAdapterListener(PlateStockResponseListener listener) {
            this.listener=listener;
        }
    }
