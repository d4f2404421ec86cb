/*
 * Plain record of one past trade, filled directly through public fields; its only logic is
 * toString, which prints every field in declaration order, including the timestamp as a raw long.
 */
package com.selnotix.cwealth.bean.business;

public class HistoryRecord {

    public String prd_type;
    public String name;
    public String code;
    public String trade_type;
    public long trust_timestamp;
    public float past_price;
    public int past_num;
    public int trade_status;
	@Override
	public String toString() {
		return "HistoryRecord [prd_type=" + prd_type + ", name=" + name
				+ ", code=" + code + ", trade_type=" + trade_type
				+ ", trust_timestamp=" + trust_timestamp + ", past_price="
				+ past_price + ", past_num=" + past_num + ", trade_status="
				+ trade_status + "]";
	}
    
}
