/*
 * One search hit identified by code, market, type and uniq_key; name is carried for display but
 * ignored by equals and hashCode, so hits differing only in name count as duplicates.
 */
package com.selnotix.cwealth.bean.portfolio;

/**
 * 搜索结果项目信息
 *
 */
public class SearchResult {

	// 唯一标识 
	public String uniq_key; 
	// 标的代码 
	public String code; 
	// 标的名称 
	public String name; 
	// 市场 
	public String family; 
	// 标的类别 
	public String prd_type;
	
    /**
     * Leaves all five fields null; the object can then be filled through its public fields.
     */
    public SearchResult() {
        super();
    }

    public SearchResult(String uniq_key, String code, String name, String family, String prd_type) {
        super();
        this.uniq_key = uniq_key;
        this.code = code;
        this.name = name;
        this.family = family;
        this.prd_type = prd_type;
    }
    /**
     * Compares code, family, prd_type and uniq_key null-safely, each null matching only null; name
     * is skipped.
     */
    @Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SearchResult other = (SearchResult) obj;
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
		if (prd_type == null) {
			if (other.prd_type != null)
				return false;
		} else if (!prd_type.equals(other.prd_type))
			return false;
		if (uniq_key == null) {
			if (other.uniq_key != null)
				return false;
		} else if (!uniq_key.equals(other.uniq_key))
			return false;
		return true;
	}

	/**
	 * Uses the same four fields as equals, in the same order, so equal hits always hash alike;
	 * with all four null the result is 31^4 = 923521.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		result = prime * result + ((family == null) ? 0 : family.hashCode());
		result = prime * result + ((prd_type == null) ? 0 : prd_type.hashCode());
		result = prime * result + ((uniq_key == null) ? 0 : uniq_key.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "SearchResult [uniq_key=" + uniq_key + ", code=" + code
				+ ", name=" + name + ", family=" + family + ", prd_type="
				+ prd_type + "]";
	}

}
