/*
 * Extends BaseResult with a map from string keys to integer lists; data has no default and is null
 * until set.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

import java.util.List;
import java.util.Map;

public class RecommendStock extends BaseResult {

	private static final long serialVersionUID = -7000205719158307951L;
    public Map<String, List<Integer>> data;
	@Override
	public String toString() {
		return "RecommendStock [data=" + data + "]";
	}
}
