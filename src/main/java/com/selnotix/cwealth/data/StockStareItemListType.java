/*
 * Gson TypeToken subclass that captures List<StockStareItem> for generic deserialization.
 */
package com.selnotix.cwealth.data;

import com.selnotix.cwealth.bean.portfolio.StockStareItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class StockStareItemListType extends TypeToken<List<StockStareItem>> {
}
