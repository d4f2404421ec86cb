/*
 * Row of a stock list whose identity is its uniq_key alone; price fields and the two refresh and
 * animation flags change freely without affecting equality or hashing.
 */
package com.selnotix.cwealth.bean.portfolio;

/**
 * 股票列表中项目信息
 */
public class PlateListItem {

    // 唯一标识
    public String uniq_key;
    // 股票名称
    public String name;
	// 类型
    public String prd_type;
	// 股票价格
    public float price;
	// 股票涨跌价格
    public float updown_price;
	// 股票涨跌百分比
    public float updown_percent;
	// 该标识用于区分某个index对应的item是否需要请求服务端进行数据刷新
    public boolean needAutoRefresh;
    // 该标识用于区分该价格变化时对应的item是否需要播放动画
    public boolean isAnimPlayed;
	/**
	 * Only uniq_key is compared, so an item whose price has moved still equals its older copy,
	 * letting List.indexOf or contains locate it by key.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PlateListItem other = (PlateListItem) obj;
		if (uniq_key == null) {
			if (other.uniq_key != null)
				return false;
		} else if (!uniq_key.equals(other.uniq_key))
			return false;
		return true;
	}
	/**
	 * Consistent with equals since it hashes uniq_key only; for example a null key gives 31 * 1 +
	 * 0 = 31.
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
		return "PlateListItem [uniq_key=" + uniq_key + ", name=" + name
				+ ", prd_type=" + prd_type + ", price=" + price
				+ ", updown_price=" + updown_price + ", updown_percent="
				+ updown_percent + ", needAutoRefresh=" + needAutoRefresh
				+ ", isAnimPlayed=" + isAnimPlayed + "]";
	}
    
    
}
