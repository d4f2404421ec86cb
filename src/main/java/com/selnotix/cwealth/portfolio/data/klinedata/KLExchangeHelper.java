/*
 * Decides by prefix alone; no lookup is made.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

/**
 * Maps a market or symbol to its exchange type: 0 for the Shanghai and Shenzhen markets, 1 for
 * Hong Kong, 2 for US markets.
 */
public class KLExchangeHelper {

	public static int getExchangeType(String aSymbol) {
		if (aSymbol == null) {
			return 0;
		}
		// Lowercased first, so HK... and hk... both give 1, US... or gb_... give 2, and null or
		// any other prefix gives 0.
		String symbol = aSymbol.toLowerCase();
		if (symbol.startsWith("hk")) {
			return 1;
		}
		if (symbol.startsWith("us") || symbol.startsWith("gb_")) {
			return 2;
		}
		return 0;
	}
}
