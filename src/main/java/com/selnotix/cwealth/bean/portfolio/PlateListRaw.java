/*
 * Wraps a plate list answer; the same shape serves both the hot list and the recent list.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

import java.util.List;

/**
 * Answer of industry.json.php for the hot (action=list) and recently viewed (action=recent) plates.
 */
public class PlateListRaw extends BaseResult {

	private static final long serialVersionUID = 1L;

	public List<PlateListItem> data;

	/**
	 * Prints the status and every plate.
	 */
	@Override
	public String toString() {
		return "PlateListRaw [status=" + status + ", data=" + data + "]";
	}
}
