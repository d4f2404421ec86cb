/*
 * Serializable snapshot of an account's asset figures, with a nested trade record and a list of
 * current holdings; toString prints the list through each element's own toString.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssetData implements Serializable {

	private static final long serialVersionUID = 1986185718625741849L;

	public float init_asset;
    public float prev_total_asset;
    public float total_asset;
    public float available_asset;
    public float hold_value;
    public TradeRecordData trade_record;
    /**
     * Starts empty so a new instance iterates with no holdings rather than null; trade_record has
     * no default and is null until set.
     */
    public List<CurrentHoldBean> current_hold = new ArrayList<CurrentHoldBean>();
	@Override
	public String toString() {
		return "AssetData [init_asset=" + init_asset + ", prev_total_asset="
				+ prev_total_asset + ", total_asset=" + total_asset
				+ ", available_asset=" + available_asset + ", hold_value="
				+ hold_value + ", trade_record=" + trade_record
				+ ", current_hold=" + current_hold + "]";
	}
}
