/*
 * One new stock inside a subscription strategy; it is serializable like the strategy and calendar
 * classes that hold it in lists.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;

/**
 * 打新策略中的一只新股：申购日、代码名称、发行价和建议申购数量
 */
public class NewStock implements Serializable {

    /**
     * Fixed serialization version id; changing it breaks copies saved earlier.
     */
    private static final long serialVersionUID = 2671549937043213701L;

    // 申购日期，例如 "2015-06-30"
    public String issue_date;
    public String code;
    public String name;
    // 发行价
    public float price;
    // 建议申购数量（股）
    public int buy_num;

    @Override
    public String toString() {
        return "NewStock [issue_date=" + issue_date + ", code=" + code + ", name=" + name + ", price=" + price
                + ", buy_num=" + buy_num + "]";
    }
}
