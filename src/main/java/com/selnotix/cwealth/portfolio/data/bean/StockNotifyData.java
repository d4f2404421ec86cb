/*
 * A serializable holder of one stock's alert thresholds, read and written directly through public
 * fields.
 */
package com.selnotix.cwealth.portfolio.data.bean;

import java.io.Serializable;

/**
 * 个股提醒设置: 股价高于/低于, 日涨跌幅超过, 是否提醒新公告; 0 表示不提醒
 */
public class StockNotifyData implements Serializable {
    /**
     * Fixed so that stored or passed instances still deserialize while the fields stay compatible.
     */
    private static final long serialVersionUID = 8326140532908475171L;

    public String uniq_key;
    public float high_price;
    public float low_price;
    public float updown_percent;
    /**
     * An int flag, with 0 meaning no alert for new notices.
     */
    public int new_notice;

    @Override
    public String toString() {
        return "StockNotifyData [uniq_key=" + uniq_key + ", high_price=" + high_price + ", low_price=" + low_price
                + ", updown_percent=" + updown_percent + ", new_notice=" + new_notice + "]";
    }
}
