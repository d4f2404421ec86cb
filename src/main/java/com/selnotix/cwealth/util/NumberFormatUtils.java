/*
 * Formats a Float with at least one integer digit and exactly one or two decimals, e.g. 5 gives
 * "5.0" or "5.00", using the default locale's separator.
 */
package com.selnotix.cwealth.util;

import java.text.DecimalFormat;

public class NumberFormatUtils {
	public static String formatOneDecimal( Float value ) {
		DecimalFormat fnum = new DecimalFormat("##0.0");
		String dd = fnum.format(value);
		return dd;
	}
	
	public static String formatTwoDecimals( Float value ) {
		DecimalFormat fnum = new DecimalFormat("##0.00");
		String dd = fnum.format(value);
		return dd;
	}
}
