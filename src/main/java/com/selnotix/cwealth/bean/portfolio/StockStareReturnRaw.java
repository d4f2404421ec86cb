package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BankStareItemRawResultReturn;

/**
 * Answer of adding, updating or deleting a watched stock: the same per-item details as the
 * stared-item answer.
 */
public class StockStareReturnRaw extends BankStareItemRawResultReturn {
}
