package com.selnotix.cwealth.bean.portfolio;

import java.util.List;

/**
 * 新股申购列表接口（new_stock.json.php?op=1）的返回结果
 */
public class NewStockSubjectRaw {

    public int status;
    public List<NewStockSubject> data;
}
