package com.selnotix.cwealth.adapter.listitem;

/**
 * Marker handed to a PlateDetailAdapter by its owner; it declares no callbacks.
 */
public interface PlateAdapterListener {
}
