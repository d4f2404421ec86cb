/*
 * One calculator strategy: a numeric total investment, estimated lots and yield as text, and the
 * chosen stocks, which start as an empty list.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 打新计算器的一种策略结果（按本金分配或收益最大化）
 */
public class NewStockStrategy implements Serializable {

    private static final long serialVersionUID = -6453082364950618934L;

    // 总投入（元）
    public float invest_total;
    // 预计中签数
    public String est_unit;
    // 预计收益（元）
    public String yield;
    // 各申购日的新股
    public List<NewStock> strategy = new ArrayList<NewStock>();

    @Override
    public String toString() {
        return "NewStockStrategy [invest_total=" + invest_total + ", est_unit=" + est_unit + ", yield=" + yield
                + ", strategy=" + strategy + "]";
    }
}
