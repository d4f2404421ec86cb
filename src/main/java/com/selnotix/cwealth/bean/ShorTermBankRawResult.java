/*
 * Adds the short-term bank rows, in data, to the status; toString prints them all.
 */
package com.selnotix.cwealth.bean;

import java.util.List;

/**
 * The short-term bank product list.
 */
public class ShorTermBankRawResult extends BaseResult {

    public List<ShortTermBank> data;

    @Override
    public String toString() {
        return "ShorTermBankRawResult [status=" + status + ", data=" + data + "]";
    }
}
