/*
 * Board list entry whose identity is uniq_key alone: equals and hashCode ignore prices, status and
 * the two flags, so refreshed quotes for the same key still compare equal. Values are set through
 * setters or directly through the public fields.
 */
package com.selnotix.cwealth.bean.portfolio;

/**
 * 开启动画时板块（行业、概念、地域）列表中项目信息
 *
 */
public class Portfolio {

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
	// 香港股票使用 停牌状态;A股使用  上市状态(1，表示可交易)
	public int status;
	// 当前价 
	public float price;
	// 涨跌额 
	public float updown_price;
	// 涨跌幅 
	public float updown_percent;

	// 该标识用于区分某个index对应的item是否需要请求服务端进行数据刷新
    public boolean needAutoRefresh;
    // 该标识用于区分该价格变化时对应的item是否需要播放动画
    public boolean isAnimPlayed;
    
	/**
	 * Setters exist for eight of the fields; status, needAutoRefresh and isAnimPlayed have none
	 * and are written only through their public fields.
	 */
	public void setUniq_key(String uniq_key) {
		this.uniq_key = uniq_key;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFamily(String family) {
		this.family = family;
	}
	
	public void setPrd_type(String prd_type) {
		this.prd_type = prd_type;
	}
	
	public void setPrice(float price) {
		this.price = price;
	}

	public void setUpdown_price(float updown_price) {
		this.updown_price = updown_price;
	}

	public void setUpdown_percent(float updown_percent) {
		this.updown_percent = updown_percent;
	}

	/**
	 * A null uniq_key equals only another null key, so two entries that both lack a key count as
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Portfolio other = (Portfolio) obj;
		if (uniq_key == null) {
			if (other.uniq_key != null)
				return false;
		} else if (!uniq_key.equals(other.uniq_key))
			return false;
		return true;
	}

	/**
	 * Hash from uniq_key only, matching equals; for key "a" the result is 31 * 1 + 97 = 128, and a
	 * null key gives 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((uniq_key == null) ? 0 : uniq_key.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "Portfolio [uniq_key=" + uniq_key + ", code=" + code + ", name="
				+ name + ", family=" + family + ", prd_type=" + prd_type
				+ ", status=" + status + ", price=" + price
				+ ", updown_price=" + updown_price + ", updown_percent="
				+ updown_percent + ", needAutoRefresh=" + needAutoRefresh
				+ ", isAnimPlayed=" + isAnimPlayed + "]";
	}
    
}
