/*
 * Second runtime type for List<BankStareItem>, used by the backup load from main preferences.
 */
package com.selnotix.cwealth.data;

import com.selnotix.cwealth.bean.BankStareItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class StaredItemListTokenAlt extends TypeToken<List<BankStareItem>> { }
