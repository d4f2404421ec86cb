/*
 * Gson TypeToken subclass that captures List<StockNotifyData> for generic deserialization.
 */
package com.selnotix.cwealth.data;

import com.selnotix.cwealth.portfolio.data.bean.StockNotifyData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class StockNotifyDataListType extends TypeToken<List<StockNotifyData>> {
}
