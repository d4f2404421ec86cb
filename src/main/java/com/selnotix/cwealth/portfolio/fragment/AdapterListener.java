/*
 * Adapts the list-item cancel callback to the open-order fragment by passing the tapped row
 * position unchanged to its cancelOrder method.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.adapter.listitem.OpenOrderCancelListener;

class AdapterListener implements OpenOrderCancelListener {
    final OpenOrderFragment fragment;

    AdapterListener(OpenOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void cancelOrder(int position) {
        fragment.cancelOrder(position);
    }
}
