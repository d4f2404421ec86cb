/*
 * Stock details stored in a stared record, serializable with that record.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;

/**
 * extra_data of a stared stock: its code, market family ("sh", "sz", ...), product type ("s"
 * stock, "f" fund, "i" index, "p" plate) and the version of this record's layout.
 */
public class StockStareItemExtras implements Serializable {

	private static final long serialVersionUID = 1L;

	public String code;

	public String family;

	public String prd_type;

	public String version;

	/**
	 * No-argument form, which leaves all four fields null.
	 */
	public StockStareItemExtras() {
		super();
	}

	/**
	 * Fills all four fields in the order code, family, prd_type, version.
	 */
	public StockStareItemExtras(String code, String family, String prd_type, String version) {
		this.code = code;
		this.family = family;
		this.prd_type = prd_type;
		this.version = version;
	}

	@Override
	public String toString() {
		return "StockStareItemExtras [code=" + code + ", family=" + family + ", prd_type=" + prd_type
				+ ", version=" + version + "]";
	}
}
