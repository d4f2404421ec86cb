/*
 * The two click listeners set it, and RateSortClickListener reads it to choose the next direction.
 */
package com.selnotix.cwealth.adapter;

/**
 * Order of the internet product list: as the server sent it, or by yield high to low or low to
 * high.
 */
enum OrderStatus {
	DEFAULT, DESC, ASC
}
