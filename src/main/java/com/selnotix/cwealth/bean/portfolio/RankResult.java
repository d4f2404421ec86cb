/*
 * One rank list together with the display rules it brings.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.util.List;

/**
 * One rank list: its id and name, the column titles (field_name), whether values get a "%" sign
 * (add_percent) and a "+" for gains (plus_minus), and the server's default order ("desc"/"asc").
 */
public class RankResult {

	public int rank_id;
	public String rank_name;
	public String time;
	/**
	 * Column titles, in the order the columns are shown.
	 */
	public List<String> field_name;
	public boolean add_percent;
	public boolean plus_minus;
	/**
	 * "desc" or "asc"; the order applied before the user picks a sort.
	 */
	public String default_order;
	public List<Stock> list;

	@Override
	public String toString() {
		return "RankResult [rank_id=" + rank_id + ", rank_name=" + rank_name + ", time=" + time
				+ ", field_name=" + field_name + ", add_percent=" + add_percent + ", plus_minus="
				+ plus_minus + ", default_order=" + default_order + ", list=" + list + "]";
	}
}
