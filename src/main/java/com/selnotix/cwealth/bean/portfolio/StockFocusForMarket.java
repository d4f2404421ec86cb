/*
 * Serializable focus entry for the market page with full value semantics: equals and hashCode
 * cover all seven fields, so entries sharing a uniq_key but with different text or url are
 * distinct.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;

public class StockFocusForMarket implements Serializable {

	private static final long serialVersionUID = 760982668340398823L;
	public String uniq_key;
    public String code;
    public String name;
    public String family;
    public String prd_type;
    public String text;
    public String url;
	/**
	 * Unlike Stock and Portfolio, which compare uniq_key only, every field counts here; each is
	 * compared null-safely and the first mismatch returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StockFocusForMarket other = (StockFocusForMarket) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		if (family == null) {
			if (other.family != null)
				return false;
		} else if (!family.equals(other.family))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (prd_type == null) {
			if (other.prd_type != null)
				return false;
		} else if (!prd_type.equals(other.prd_type))
			return false;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		if (uniq_key == null) {
			if (other.uniq_key != null)
				return false;
		} else if (!uniq_key.equals(other.uniq_key))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}
	/**
	 * Combines the same seven fields as equals, in the same order, so equal entries hash alike; a
	 * HashSet therefore keeps two entries that differ only in url.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		result = prime * result + ((family == null) ? 0 : family.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((prd_type == null) ? 0 : prd_type.hashCode());
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result
				+ ((uniq_key == null) ? 0 : uniq_key.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}
	/**
	 * Prints all seven fields in declaration order.
	 */
	@Override
	public String toString() {
		return "StockFocusForMarket [uniq_key=" + uniq_key + ", code=" + code
				+ ", name=" + name + ", family=" + family + ", prd_type="
				+ prd_type + ", text=" + text + ", url=" + url + "]";
	}
    
}
