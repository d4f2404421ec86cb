/*
 * Gson TypeToken subclass that captures List<BankStareItem> for generic deserialization; it also
 * holds a manager reference.
 */
package com.selnotix.cwealth.data;

import com.selnotix.cwealth.bean.BankStareItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BankStareItemListType extends TypeToken<List<BankStareItem>> {
    final UserSettingsManager manager;

    BankStareItemListType(UserSettingsManager manager) {
        this.manager = manager;
    }
}
