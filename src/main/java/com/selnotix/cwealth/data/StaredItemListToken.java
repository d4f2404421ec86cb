/*
 * Captures List<BankStareItem> as a runtime type so Gson builds typed elements.
 */
package com.selnotix.cwealth.data;

import com.selnotix.cwealth.bean.BankStareItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class StaredItemListToken extends TypeToken<List<BankStareItem>> { }
