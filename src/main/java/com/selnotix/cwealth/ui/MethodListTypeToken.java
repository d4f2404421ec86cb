/*
 * Subclasses TypeToken so Gson can read the generic type List<ChannelsOperation> for
 * ShortBankDetailsActivity's channel data.
 */
package com.selnotix.cwealth.ui;

import com.google.gson.reflect.TypeToken;
import com.selnotix.cwealth.bean.ChannelsOperation;

import java.util.List;

/**
 * Gson type of a short-term bank product's sales channels; the owner field is only held.
 */
class MethodListTypeToken extends TypeToken<List<ChannelsOperation>> {
	final ShortBankDetailsActivity owner;

	MethodListTypeToken(ShortBankDetailsActivity owner) {
		this.owner = owner;
	}
}
