/*
 * One sort rule for a rank tab column, serializable along with its tab.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;

/**
 * One sort rule of a rank tab: the Stock field (key), its kind ("1" number, "0" text) and the
 * direction ("asc" or "desc").
 */
public class SortMsgForTabInRank implements Serializable {

    private static final long serialVersionUID = -4719318810246578372L;

    public String key;
    /**
     * "1" compares values as numbers and "0" as text, so a wrong kind would sort "10" before "9".
     */
    public String type;
    public String default_order;

    @Override
    public String toString() {
        return "SortMsgForTabInRank [key=" + key + ", type=" + type + ", default_order=" + default_order + "]";
    }
}
