/*
 * Subclasses TypeToken so the generic type List<MethodTable> survives erasure for Gson to read.
 */
package com.selnotix.cwealth.ui;

import com.google.gson.reflect.TypeToken;
import com.selnotix.cwealth.bean.MethodTable;

import java.util.List;

/**
 * Gson type of a product's methods table; the owner field is only held.
 */
class MethodTypeToken extends TypeToken<List<MethodTable>> {
	final ShortInternetDetailsActivity owner;

	MethodTypeToken(ShortInternetDetailsActivity owner) {
		this.owner = owner;
	}
}
