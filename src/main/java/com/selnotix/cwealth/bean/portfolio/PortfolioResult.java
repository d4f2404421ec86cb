/*
 * Response holding a timestamp string and a list of Portfolio entries; the list starts empty
 * rather than null.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取板块列表的返回数据
 *
 */
public class PortfolioResult {

	// 当前时间戳 
	public String time; 
	// 板块列表 
	public List<Portfolio> list = new ArrayList<Portfolio>();
	
	@Override
	public String toString() {
		return "PortfolioResult [time=" + time + ", list=" + list + "]";
	}
}
