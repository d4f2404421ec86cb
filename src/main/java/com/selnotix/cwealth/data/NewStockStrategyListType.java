/*
 * Gson TypeToken subclass that captures List<NewStockStrategyForCalendar> for generic
 * deserialization; it also holds a manager reference given at construction.
 */
package com.selnotix.cwealth.data;

import com.selnotix.cwealth.bean.portfolio.NewStockStrategyForCalendar;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class NewStockStrategyListType extends TypeToken<List<NewStockStrategyForCalendar>> {
    final UserSettingsManager manager;

    NewStockStrategyListType(UserSettingsManager manager) {
        this.manager = manager;
    }
}
