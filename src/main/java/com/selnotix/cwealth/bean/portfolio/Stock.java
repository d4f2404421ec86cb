/*
 * Serializable quote for one stock whose identity is uniq_key alone; equals and hashCode ignore
 * every price and flag. Getters expose the fields, and get(String) dispatches a field name to the
 * matching getter so a caller can read a field chosen at runtime.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;

/**
 * 股票信息
 *
 */
public class Stock implements Serializable{

	private static final long serialVersionUID = -398784250517863944L;
	
    // 唯一标识
    public String uniq_key;	
    // 股票代码
    public String code;
	// 股票名称
    public String name;
    // 市场
    public String family;
	// 类型
    public String prd_type;
	// 状态
    public int status;
	// 股票价格
    public float price;
	// 停牌日期
    public String suspend_date;
	// 披露日期
    public String finance_date;
	// 股票涨跌价格
    public float updown_price;
	// 股票涨跌百分比
    public float updown_percent;
	// 股票量比
    public float lb;
	// 股票换手
    public float hs;
	// 该标识用于区分某个index对应的item是否需要请求服务端进行数据刷新
    public boolean needAutoRefresh;
    // 该标识用于区分该价格变化时对应的item是否需要播放动画
    public boolean isAnimPlayed;
    // 5分钟内涨跌百分比
    public float five_min_updown_percent;
    // 5分钟内涨跌价格
    public float five_min_updown_price;
    //上市日期
    public String list_date;
    
	/**
	 * Plain getters; get(String) below routes most of them by name.
	 */
	public String getCode() {
		return code;
	}
	public String getFamily() {
		return family;
	}
	public String getName() {
		return name;
	}
	public String getPrd_type() {
		return prd_type;
	}
	public float getPrice() {
		return price;
	}
	public String getUniq_key() {
		return uniq_key;
	}
	public float getUpdown_price() {
		return updown_price;
	}
	public float getUpdown_percent() {
		return updown_percent;
	}
	
	
	/**
	 * Getters for the two UI flags; get(String) has no case for either.
	 */
	public boolean isAnimPlayed() {
		return isAnimPlayed;
	}
	public boolean isNeedAutoRefresh() {
		return needAutoRefresh;
	}
	
	
	public int getStatus() {
		return status;
	}
	public String getSuspend_date() {
		return suspend_date;
	}
	public String getFinance_date() {
		return finance_date;
	}
	public float getLb() {
		return lb;
	}
	public float getHs() {
		return hs;
	}
	
	public float getFive_min_updown_percent() {
		return five_min_updown_percent;
	}
	public float getFive_min_updown_price() {
		return five_min_updown_price;
	}
	
    public String getList_date() {
		return list_date;
	}
	/**
	 * Only uniq_key decides equality, so a refreshed quote with new prices still equals the cached
	 * one for the same key.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Stock other = (Stock) obj;
		if (uniq_key == null) {
			if (other.uniq_key != null)
				return false;
		} else if (!uniq_key.equals(other.uniq_key))
			return false;
		return true;
	}
	/**
	 * Hashes uniq_key alone to stay consistent with equals; a null key yields 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((uniq_key == null) ? 0 : uniq_key.hashCode());
		return result;
	}
    /**
     * Prints every field except list_date.
     */
    @Override
    public String toString() {
        return "Stock [uniq_key=" + uniq_key + ", code=" + code + ", name=" + name + ", family="
                + family + ", prd_type=" + prd_type + ", price=" + price
                + ", status=" + status
                + ", updown_price=" + updown_price + ", updown_percent=" + updown_percent
                + ", lb=" + lb + ", hs=" + hs
                + ", suspend_date=" + suspend_date
                + ", finance_date=" + finance_date
                + ", needAutoRefresh=" + needAutoRefresh + ", isAnimPlayed=" + isAnimPlayed
                + ", five_min_updown_percent=" + five_min_updown_percent + ", five_min_updown_price=" + five_min_updown_price
                + "]";
    }
    
    /**
     * Maps a field name to its getter and returns the value boxed, so get("price") yields a Float
     * and get("status") an Integer. A null field name throws NullPointerException from the String
     * switch.
     */
    public Object get(String field) {
        switch (field) {
            case "family":
                return getFamily();
            case "prd_type":
                return getPrd_type();
            case "price":
                return getPrice();
            case "status":
                return getStatus();
            case "updown_price":
                return getUpdown_price();
            case "updown_percent":
                return getUpdown_percent();
            case "lb":
                return getLb();
            case "hs":
                return getHs();
            case "finance_date":
                return getFinance_date();
            case "five_min_updown_percent":
                return getFive_min_updown_percent();
            case "five_min_updown_price":
                return getFive_min_updown_price();
            case "code":
                return getCode();
            case "name":
                return getName();
            case "uniq_key":
                return getUniq_key();
            case "list_date":
                return getList_date();
        }
        // Reached for any name without a case, such as suspend_date or either UI flag; callers
        // cannot tell this apart from a known field whose value is null.
        return null;
    }
}
