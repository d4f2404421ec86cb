package com.selnotix.cwealth.adapter.listitem;

/**
 * Handed to a PlateDetailsAdapter by the plate screen when its rank has more than one sort key;
 * it declares no callbacks.
 */
public interface PlateClickListener {
}
